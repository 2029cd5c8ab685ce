/*
 * Tests Logger, LogItem placeholders, PatternFormatter, ConfigManager parsing and reload, and
 * Loggable, mostly by reading what a Recorder appender receives. A fresh Recorder is registered as
 * "test" before every test. It is removed afterwards together with the appenders that parsing
 * creates, because AppenderManager and the loggers are process-wide singletons. loadSettings makes
 * LoggerManager read its settings before any test logs. AppenderTest also uses the await, line,
 * write and unregister helpers.
 */
package com.zaldavan.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldavan.log.appenders.ConsoleAppender;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An appender with only the default constructor; it keeps every item it gets. */
    public static class Recorder implements Appender {
        /**
         * Vector synchronizes add and get, since items may arrive on a thread other than the one
         * reading them.
         */
        final List<LogItem> items = new Vector<>();

        public void doLog(LogItem item) {
            items.add(item);
        }

        /**
         * Appenders created by class name are registered under this name, which is why the parsing
         * test looks one up as "Recorder".
         */
        public String getName() {
            return "Recorder";
        }

        LogItem last() {
            return items.get(items.size() - 1);
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times at 10 ms each, about ten seconds, then checks once more so that a
        // late success still passes.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The line of the call to this method. */
    static int line() {
        // Frame 0 is this method itself, so frame 1 is the line that called it.
        return new Throwable().getStackTrace()[1].getLineNumber();
    }

    static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    static void unregister(String... names) {
        for (String name : names)
            AppenderManager.getInstance().list.remove(name);
    }

    Recorder recorder = new Recorder();

    @BeforeClass
    public static void loadSettings() {
        LoggerManager.getInstance();
    }

    @Before
    public void register() {
        AppenderManager.getInstance().addAppender("test", recorder);
    }

    @After
    public void unregister() {
        unregister("test", "Recorder", "b-file");
    }

    @Test
    public void namedLoggerReachesAppendersWithCallerLevelAndStackTrace() {
        Logger logger = Logger.getLogger("a.named");
        assertSame(logger, Logger.getLogger("a.named"));
        // Both statements share one line so that line() returns the line number of the logging
        // call.
        logger.info("hello"); int line = line();
        LogItem item = recorder.last();
        assertEquals("a.named|hello|LogTest.java|" + line + "|" + getClass().getName(),
                item.getLoggerName() + "|" + item.getMessage() + "|" + item.getFileName() + "|" + item.getLineNumber() + "|" + item.getClassName());

        // At WARN the info item is dropped and the error is kept, so the recorder ends with two
        // items: hello and the error.
        logger.setLevel(LoggerLevel.WARN);
        logger.info("dropped");
        logger.error(new IllegalStateException("boom"));
        // getLogger shares this logger, so its level is put back before any assertion can fail and
        // leak WARN into other tests.
        logger.setLevel(LoggerLevel.DEFAULT);
        assertEquals(2, recorder.items.size());
        assertEquals(LoggerLevel.ERROR, recorder.last().getLevel());
        // An exception is logged as its stack trace text, with lines joined by "\n" and the first
        // frame in this test class.
        assertTrue(recorder.last().getMessage().startsWith("java.lang.IllegalStateException: boom\n\tat " + getClass().getName()));
    }

    @Test
    public void loggerXmlSetsPatternsAndCreatesAppendersByClassName() throws Exception {
        // The default instance watches conf/logger.xml relative to the working directory.
        assertEquals(new File("conf/logger.xml").getCanonicalFile(), new File(ConfigManager.getInstance().getFileName()).getCanonicalFile());
        assertTrue(AppenderManager.getInstance().getAppender("ConsoleAppender") instanceof ConsoleAppender);

        File xml = tmp.newFile("logger.xml");
        // The pattern attribute holds a backslash and an n, which parsing turns into "\r\n".
        // Recorder comes first so that it already exists to receive the error logged for
        // no.such.Appender, and that error skips the appender without stopping the parse.
        write(xml, "<config><logger pattern='P %s\\n' debugPattern='D %s' debugAll='false' level='warn'>"
                + "<appender class='" + Recorder.class.getName() + "'/>"
                + "<appender class='no.such.Appender'/>"
                + "<appender class='com.zaldavan.log.appenders.FileAppender' name='b-file' file='" + tmp.newFile() + "'/>"
                + "</logger></config>");
        ConfigManager config = new ConfigManager(xml.getPath(), false);
        config.parse();
        assertEquals("P %s\r\n", config.getLogPattern());
        assertEquals("D %s", config.getDebugPattern());
        assertFalse(config.isDebugAll());
        assertEquals(LoggerLevel.WARN, config.getLogLevel());

        Recorder created = (Recorder) AppenderManager.getInstance().getAppender("Recorder");
        assertTrue(created.items.stream().anyMatch(i -> i.getMessage().equals("Can NOT load appender: [no.such.Appender]")));
        // For b-file, the name attribute rather than the class is the registry key.
        assertEquals("b-file", AppenderManager.getInstance().getAppender("b-file").getName());

        // Without conf.directory, the file watched is ../conf/logger.xml beside application.properties,
        // here in a folder whose name has a space.
        File classes = new File(tmp.newFolder("sp ace"), "classes"), beside = new File(classes, "../conf/logger.xml");
        classes.mkdir();
        beside.getParentFile().mkdir();
        write(new File(classes, "application.properties"), "");
        write(beside, "<config/>");
        URL code = ConfigManager.class.getProtectionDomain().getCodeSource().getLocation();
        // The loader's parent is the system loader's parent, so ConfigManager is loaded afresh
        // from these two URLs with its own singleton. The application.properties it finds is
        // therefore the one in the classes folder, which has no conf.directory.
        ClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL(), code}, ClassLoader.getSystemClassLoader().getParent());
        Class<?> fresh = loader.loadClass(ConfigManager.class.getName());
        // Reflection is needed because the fresh class is not the ConfigManager this test was
        // compiled against.
        Object watched = fresh.getMethod("getFileName").invoke(fresh.getMethod("getInstance").invoke(null));
        assertEquals(beside.getCanonicalFile(), new File((String) watched).getCanonicalFile());
    }

    @Test
    public void reloadAppliesTheChangedFile() throws Exception {
        File xml = tmp.newFile();
        write(xml, "<config><logger pattern='old'/></config>");
        ConfigManager config = new ConfigManager(xml.getPath(), false);
        config.parse();
        // debugAll is true when the attribute is absent.
        assertTrue(config.isDebugAll());
        write(xml, "<config><logger pattern='new' debugAll='false'/></config>");
        // reload reads the same path again, so the rewritten content replaces both values.
        config.reload();
        assertEquals("new", config.getLogPattern());
        assertFalse(config.isDebugAll());
    }

    @Test
    public void placeholdersAreFilled() {
        Logger.getLogger("e.name").warn("msg"); int line = line();
        // %n is the logger name, %f the file, %l the line, %m the method, %t the level, %s the
        // message, %c the class and %d a timestamp shaped as yyyy-MM-dd HH:mm:ss.SSS.
        String text = recorder.last().toString("%n|%f|%l|%m|%t|%s|%c|%d");
        assertTrue(text, text.matches("e\\.name\\|LogTest\\.java\\|" + line + "\\|placeholdersAreFilled\\|WARN\\|msg\\|"
                + "com\\.zaldavan\\.log\\.LogTest\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));

        String pattern = "%n|%f|%l|%m|%t|%s|%c";
        // Naming PatternFormatter's own class as the caller class makes the first frame after it,
        // this test method, fill %f, %l, %m and %c.
        PatternFormatter formatter = new PatternFormatter(pattern, PatternFormatter.class.getName());
        // With three arguments the first fills %n, and with two %n becomes "default"; line() sits
        // on the same line as format, so both give the same number.
        assertEquals("x|LogTest.java|" + line() + "|placeholdersAreFilled|T|m|com.zaldavan.log.LogTest", formatter.format("x", "T", "m"));
        // Without the caller class on the stack, the caller's placeholders stay.
        assertEquals("default|%f|%l|%m|T|m|%c", new PatternFormatter(pattern, "no.such.Caller").format("T", "m"));
    }

    @Test
    public void loggableSubclassLogsUnderItsOwnClassName() throws Exception {
        // Loggable.main logs "hello" through a local class, and that class's binary name is the
        // logger name.
        Loggable.main(new String[0]);
        assertEquals("com.zaldavan.log.Loggable$1MyClass", recorder.last().getLoggerName());
        assertEquals("hello", recorder.last().getMessage());

        // Run on its own, with both appenders and the file monitor, the JVM ends after main, and
        // every item is written.
        File conf = tmp.newFolder(), out = new File(conf, "out.txt"), log = new File(conf, "app.log");
        // The conf folder comes first on the child's class path, so its application.properties,
        // which points conf.directory at this folder, is the one read.
        write(new File(conf, "application.properties"), "conf.directory=" + conf + "/\n");
        write(new File(conf, "logger.xml"), "<config><logger><appender class='com.zaldavan.log.appenders.ConsoleAppender'/>"
                + "<appender class='com.zaldavan.log.appenders.FileAppender' file='" + log + "'/></logger></config>");
        String classes = new File(Loggable.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dconfig.monitor=true", "-cp",
                conf + File.pathSeparator + classes, Loggable.class.getName()).redirectErrorStream(true).redirectOutput(out).start();
        // A false result means the JVM was still running after 20 seconds; destroyForcibly ends it
        // either way so that no process outlives the test.
        boolean exited = java.waitFor(20, TimeUnit.SECONDS);
        java.destroyForcibly();
        assertTrue("exited", exited);
        assertTrue(AppenderTest.read(out).contains("\nhello\n"));
        assertTrue(AppenderTest.read(log).contains("\nhello\n"));
    }
}
