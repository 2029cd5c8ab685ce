/*
 * Small string checks and builders; realString uses replaceString to shield '+' before URL
 * decoding.
 */
package com.zaldavan.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringHelper {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isTrimEmpty(String s) {
        // Text made only of whitespace counts as empty, unlike isEmpty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Replaces every occurrence of the literal text from, left to right. Inserted text is not
     * scanned again, so "." can become "\\.".
     */
    public static String replaceString(String text, String from, String to) {
        // An empty from would match at every index without advancing, so the text comes back
        // unchanged; a null text with a non-empty from throws NullPointerException.
        if (isEmpty(from))
            return text;
        StringBuffer buffer = new StringBuffer();
        int start = 0;
        int pos;
        while ((pos = text.indexOf(from, start)) >= 0) {
            buffer.append(text.substring(start, pos)).append(to);
            // Searching resumes after the match, so replaceString("a.b", ".", "\\.") gives
            // "a\\.b".
            start = pos + from.length();
        }
        return buffer.append(text.substring(start)).toString();
    }

    public static String repeatString(String s, int count) {
        StringBuffer buffer = new StringBuffer();
        // A count of zero or less leaves the loop unrun and gives an empty string.
        for (int i = 0; i < count; i++)
            buffer.append(s);
        return buffer.toString();
    }

    /**
     * The real text of a path taken from a URL: %-escapes are decoded as UTF-8 and a '+' stays a
     * '+'.
     */
    public static String realString(String s) {
        try {
            // URLDecoder turns '+' into a space, so '+' is first escaped: "c+d" becomes "c%2Bd",
            // which decodes back to "c+d".
            return URLDecoder.decode(replaceString(s, "+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
