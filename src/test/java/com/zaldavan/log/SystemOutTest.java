/*
 * Tests that SystemOut can swap System.out for a wrapper that marks each print with its caller,
 * and that SystemDebugServlet does so only when its init parameter asks. SystemOut.out and
 * System.out are static, so both are saved when the test object is built and restored after each
 * test.
 */
package com.zaldavan.log;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.servlet.ServletConfig;

import org.junit.After;
import org.junit.Test;

public class SystemOutTest {
    PrintStream original = System.out;

    PrintStream plain = SystemOut.out;

    @After
    public void restore() {
        System.setOut(original);
        SystemOut.out = plain;
    }

    @Test
    public void wrapperShowsTheCallerUntilTurnedOff() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SystemOut.out = new PrintStream(bytes, true);
        SystemOut.debugSystemOut(true);
        System.out.println("traced"); int line = LogTest.line();
        SystemOut.debugSystemOut(false);
        System.out.println("plain");
        String text = bytes.toString();
        // While tracing is on, a header ending in the caller's file and line comes before the
        // text, which sits on its own line; once tracing is off, text is printed bare.
        assertTrue(text, text.contains(" - SystemOutTest.java:" + line + "] - SystemOut\ntraced\nplain\n"));
    }

    @Test
    public void servletWrapsSystemOutOnlyWhenAsked() throws Exception {
        ServletConfig config = mock(ServletConfig.class);
        when(config.getInitParameter("debug-system-out")).thenReturn("true");
        new SystemDebugServlet().init(config);
        assertTrue(System.out instanceof PrintStreamWrapper);
        // A null parameter puts the plain stream back.
        when(config.getInitParameter("debug-system-out")).thenReturn(null);
        new SystemDebugServlet().init(config);
        assertSame(SystemOut.out, System.out);
    }
}
