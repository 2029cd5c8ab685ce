/*
 * Keeps a plain PrintStream over System.out as it was at class load, and installs either it or a
 * PrintStreamWrapper around it as System.out.
 */
package com.zaldavan.log;

import java.io.PrintStream;

public class SystemOut {

	public static  PrintStream out = new PrintStream(System.out);

	public static void debugSystemOut(boolean debug) {
		System.setOut(debug ? new PrintStreamWrapper(out) : out);
	}

	public static void main(String args[]) {

	}

}
