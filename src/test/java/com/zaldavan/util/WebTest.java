/*
 * Tests ActionHelper page paths and messages, and ServletRequestHelper's parameter listing, with a
 * mocked request.
 */
package com.zaldavan.util;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class WebTest {
    @Test
    public void pagePathsJoinTheRootWithOneSlash() {
        assertEquals("", ActionHelper.getPath(null));
        // The root defaults to /admin/share; the root.path system property replaces it at call
        // time and is cleared so that later tests see the default.
        assertEquals("/admin/share/a.jsp", ActionHelper.getPath("a.jsp"));
        System.setProperty("root.path", "/x");
        try {
            assertEquals("/x/a.jsp", ActionHelper.getPath("a.jsp"));
        } finally {
            System.clearProperty("root.path");
        }
        // Both the message and the url are percent-escaped, so the url's '?' and '=' become %3F
        // and %3D inside the outer query.
        assertEquals("/admin/share/ShowMessage.jsp?msg=%C4%E3%BA%C3&url=next.jsp%3Fa%3D1", ActionHelper.showMessage("你好", "next.jsp?a=1"));
    }

    @Test
    public void requestParametersFormATable() {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getParameterNames()).thenReturn(Collections.enumeration(Arrays.asList("id", "name")));
        when(request.getParameterValues("id")).thenReturn(new String[] {"7"});
        when(request.getParameterValues("name")).thenReturn(new String[] {"a", "b"});
        // Each row holds the padded name, "->", a tab, and the values in braces joined by " , "; a
        // missing parameter gives "" rather than null.
        assertEquals("Key         \tValue\n" + StringHelper.repeatString("=", 60) + "\n"
                + "id       ->\t{7}\r\n" + "name     ->\t{a , b}\r\n", ServletRequestHelper.getRequestParameterList(request));
        assertEquals("", ServletRequestHelper.getParameterValue(request, "none"));
    }
}
