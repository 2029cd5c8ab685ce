/*
 * Tests FileAppender filtering, size limits and fallback, as well as console output. Appenders are
 * built from Properties through the AppenderManager singleton, and items are logged through
 * Logger. Output is polled with LogTest.await because it may land after the logging call returns.
 * System.out and the appenders registered here under fixed names are shared process-wide, so
 * @After puts System.out back and removes those names before the next test.
 */
package com.zaldavan.log;

import static com.zaldavan.log.LogTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldavan.log.appenders.FileAppender;
import com.zaldavan.util.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppenderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String read(File file) {
        try {
            // Any failure, such as a file not yet written, gives "" so that await keeps polling
            // instead of failing.
            return new String(Files.readAllBytes(file.toPath()), "GBK");
        } catch (Exception e) {
            return "";
        }
    }

    /** A FileAppender created by class name, as logger.xml does. */
    static void create(String name, File file, String... attributes) {
        Properties p = new Properties();
        p.setProperty("class", FileAppender.class.getName());
        p.setProperty("name", name);
        p.setProperty("file", file.getPath());
        // Attributes come as name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < attributes.length; i += 2)
            p.setProperty(attributes[i], attributes[i + 1]);
        AppenderManager.getInstance().createAppender(p);
    }

    /** Logs 1,000 numbered lines, then "end". */
    static void logLines(String loggerName) {
        Logger logger = Logger.getLogger(loggerName);
        for (int i = 0; i < 1000; i++)
            logger.info("line " + i);
        logger.info("end");
    }

    static void assertEveryLine(String text) {
        for (int i = 0; i < 1000; i++)
            assertTrue("line " + i, text.contains("\nline " + i + "\n"));
    }

    /**
     * JUnit builds a new instance for each test, so this holds the System.out that was in place
     * before the test began.
     */
    PrintStream original = System.out;

    /** Captures System.out until the test puts it back, or until it ends. */
    ByteArrayOutputStream captureOut() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        return bytes;
    }

    @After
    public void unregister() {
        System.setOut(original);
        LogTest.unregister("c", "d", "every", "fallback");
    }

    @Test
    public void filtersByLevelThenIncludeThenExcludeMasks() throws Exception {
        File file = tmp.newFile();
        // keep1 matches the include mask, so it passes even though com.x.* excludes it; keep12 has
        // two characters where ? takes one, so it falls through to the exclude mask and is
        // dropped.
        create("c", file, "level", "warn", "exclude", "com.x.*, noisy", "include", "com.x.keep?");
        Logger.getLogger("com.x.keep1").info("below level");
        Logger.getLogger("com.x.keep1").warn("included");
        Logger.getLogger("com.x.keep12").warn("excluded, ? is one character");
        Logger.getLogger("com.x.other").warn("excluded by star");
        Logger.getLogger("noisy").warn("excluded by name");
        // This item passes, so the dot in com.x.* matches only a dot, not any character.
        Logger.getLogger("comAx.other").warn("dot is literal");
        Logger.getLogger("plain").warn("end");
        // The end item is logged last; the checks below assume every earlier item was written
        // before it.
        await(() -> read(file).contains("\nend\n"));
        String text = read(file);
        assertTrue(text.contains("included") && text.contains("dot is literal"));
        assertFalse(text, text.contains("below level") || text.contains("excluded"));
    }

    @Test
    public void fileAppenderKeepsEveryItem() throws Exception {
        File file = tmp.newFile();
        create("every", file);
        logLines("every");
        await(() -> read(file).contains("\nend\n"));
        assertEveryLine(read(file));
    }

    @Test
    public void fileAppenderBacksUpAndEmptiesPastMaxFileSize() throws Exception {
        // Each pass uses a new folder and registers d again, so backups from the first pass are
        // not counted in the second.
        for (String backup : new String[] {"true", "false"}) {
            File dir = tmp.newFolder();
            File file = new File(dir, "d.log");
            create("d", file, "maxFileSize", "1", "backup", backup);
            Logger logger = Logger.getLogger("d");
            logger.info("small");
            await(() -> read(file).contains("small"));
            logger.info(StringHelper.repeatString("x", 2000));
            // The 2000-character item takes the file past maxFileSize, after which the file is
            // emptied; only with backup on does a d.log_*.bak copy keep both items.
            await(() -> file.length() == 0);
            File[] backups = dir.listFiles((d, name) -> name.startsWith("d.log_") && name.endsWith(".bak"));
            assertEquals(backup, backup.equals("true") ? 1 : 0, backups.length);
            if (backups.length == 1)
                assertTrue(read(backups[0]).contains("small") && read(backups[0]).contains("xxxxxxxxxx"));
            LogTest.unregister("d");
        }
    }

    @Test
    public void fileAppenderThatCannotOpenItsFilePrintsToSystemOut() throws Exception {
        ByteArrayOutputStream bytes = captureOut();
        // The parent folders do not exist, so the appender cannot open its file. It is created
        // while System.out is captured, and the item still reaches the capture after System.out is
        // restored, so the fallback keeps the stream that was current at creation.
        create("fallback", new File(tmp.getRoot(), "no/such/dir/app.log"));
        System.setOut(original);
        Logger.getLogger("fallback").info("to the fallback");
        await(() -> bytes.toString().contains("to the fallback"));
    }

    @Test
    public void consoleAppenderPrintsEveryItemButOldSystemLogger() throws Exception {
        ByteArrayOutputStream bytes = captureOut();
        // Items of the logger named OldSystemLogger must not reach the console, while every line
        // of "console" must.
        Logger.getLogger("OldSystemLogger").info("hidden");
        logLines("console");
        await(() -> bytes.toString().contains("\nend\n"));
        String text = bytes.toString();
        assertFalse(text.contains("hidden"));
        assertEveryLine(text);
    }
}
