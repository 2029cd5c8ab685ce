/*
 * Tests Configurable through a Settings subclass that keeps the element given to parse and counts
 * reload calls. Constants and define elements are replaced before parse sees the document.
 * ConfigFileMonitor reloads only the files that ask for it.
 */
package com.zaldavan.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.zaldavan.util.StringHelper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class ConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A configuration of the caller's own, as the library's callers write them. */
    static class Settings extends Configurable {
        Element parsed;

        /**
         * volatile because the monitor thread increments it while the test thread reads it.
         */
        volatile int reloads;

        Settings(File file) throws ConfigException {
            super(file.getPath());
        }

        public void parse(Element element) {
            parsed = element;
        }

        public void reload(Element element) {
            reloads++;
        }
    }

    File write(String text) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void constantsAreReplacedInDocumentOrder() throws Exception {
        // $date is today as yyyy-MM-dd and $deploy-directory is the folder holding
        // application.properties. define adds constants in document order, so $base resolves
        // inside item, but $late, used before its define, stays literal.
        Settings settings = new Settings(write("<config day='$date' home='$deploy-directory'>"
                + "<define name='base' value='$deploy-directory/data'/><item path='$base/f' early='$late'/>"
                + "<define name='late' value='x'/></config>"));
        String deployDirectory = new File(getClass().getResource("/application.properties").toURI()).getParent();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), settings.getRootAttributes().getProperty("day"));
        assertEquals(deployDirectory, settings.getRootAttributes().getProperty("home"));
        Element item = (Element) settings.parsed.getElementsByTagName("item").item(0);
        assertEquals(deployDirectory + "/data/f", item.getAttribute("path"));
        assertEquals("$late", item.getAttribute("early"));
        // Malformed XML surfaces from the constructor as ConfigException.
        assertThrows(ConfigException.class, () -> new Settings(write("<config>")));
        // $deploy-directory is the folder itself, whatever its URL escapes.
        assertEquals("/a/sp ace/目录/c+d", StringHelper.realString("/a/sp%20ace/%e7%9b%ae%e5%bd%95/c+d"));
    }

    @Test
    public void monitorReloadsChangedFilesThatAskForIt() throws Exception {
        Settings auto = new Settings(write("<config auto-reload='true'/>"));
        Settings manual = new Settings(write("<config/>"));
        File manualFile = new File(manual.getFileName());
        // Each stored time is moved 60 seconds away from its file's time, so the monitor sees both
        // files as changed.
        new File(auto.getFileName()).setLastModified(auto.getLastModifyTime() - 60000);
        manualFile.setLastModified(manual.getLastModifyTime() - 60000);

        Thread monitor = new Thread(new ConfigFileMonitor(ConfigManager.getInstance()));
        monitor.start();
        // Waits until auto has been reloaded and manual's stored time has caught up with its file.
        for (int i = 0; i < 1000 && (auto.reloads == 0 || manual.getLastModifyTime() != manualFile.lastModified()); i++)
            Thread.sleep(10);
        // join waits until the monitor thread has ended, so the counts checked below can no longer
        // change.
        monitor.interrupt();
        monitor.join();
        assertEquals(1, auto.reloads);
        // Without auto-reload the change is only recorded: the stored time is updated, but reload
        // is not called.
        assertEquals(manualFile.lastModified(), manual.getLastModifyTime());
        assertEquals(0, manual.reloads);
    }
}
