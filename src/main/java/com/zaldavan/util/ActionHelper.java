/*
 * Builds page paths for the web layer from system properties. getRootPath supplies a base
 * directory, "/admin/share/" unless root.path is set. getPath appends a page name to that base,
 * adding a slash only when the base lacks a trailing one. showMessage uses getPath to form a
 * ShowMessage.jsp link that carries a message and a next-page URL. getErrorPage reads its own
 * property with no link to the rest.
 */
package com.zaldavan.util;

import java.net.URLEncoder;

public class ActionHelper {

    public static String getErrorPage()
    {
        String error = System.getProperty("error.page", "/error.jsp");
        return error;
    }

    public static String getRootPath() {
        return System.getProperty("root.path", "/admin/share/");
    }

    public static String getPath(String page) {
        String path = "";

        // A null or empty page gives "" rather than the bare root path.
        if (page == null || "".equals(page)) {
            return path;
        }

        path = getRootPath();
        // Example: root.path "/app" and page "a.jsp" give "/app/a.jsp".
        if (!path.endsWith("/")) {
            path += "/";
        }
        path += page;

        return path;
    }

    public static String showMessage(String msg, String nextPage) {
         String path = "";

         try {
             // Both values are URL-encoded as GBK so that non-ASCII text survives in the query
             // string.
             path = "ShowMessage.jsp?msg=" + URLEncoder.encode(msg, "GBK") + "&url="
                     + URLEncoder.encode(nextPage, "GBK");
             path = ActionHelper.getPath(path);

         }
         catch (Exception ex) {
             // fall back to the message without encoding
             try {
                 // The retry puts msg in unencoded. If encoding nextPage fails again, the stack
                 // trace is printed and path is still "".
                 path = "ShowMessage.jsp?msg=" + msg + "&url=" + URLEncoder.encode(nextPage, "GBK");
                 path = ActionHelper.getPath(path);
             }
             catch (Exception ex1) {
                 ex1.printStackTrace();
             }
         }
         return path;
     }

    public ActionHelper() {
    }

    public static void main(String[] args) {

    }
}
