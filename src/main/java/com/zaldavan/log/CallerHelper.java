/*
 * Takes a fresh stack trace and returns the first frame that follows a run of frames of the given
 * class, which is the code that called into that class.
 */
package com.zaldavan.log;

public class CallerHelper {
    /**
     * Skips to the first frame of className, then returns the first frame after it that is not of
     * className, i.e. the code that called it. Null where className is not on the stack.
     */
    public static StackTraceElement inferCaller(String className) {
        StackTraceElement[] stack = (new Throwable()).getStackTrace();
        int ix = 0;
        while (ix < stack.length && !stack[ix].getClassName().equals(className)) {
            ix++;
        }
        // The first loop skips every frame before the class's first one, this method's own
        // included; if it ran off the end, this loop does not run and null is returned.
        while (ix < stack.length) {
            if (!stack[ix].getClassName().equals(className)) {
                return stack[ix];
            }
            ix++;
        }
        return null;
    }
}
