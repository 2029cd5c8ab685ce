/*
 * Passes the text of every print and println overload through a PatternFormatter, tagged
 * "SystemOut", and writes the result to the wrapped PrintStream. The formatter is built on first
 * use from the configured debug pattern. The println overloads also call print on that stream, so
 * any line break has to come from the formatted text. The write methods are not overridden and
 * reach the stream unformatted.
 */
package com.zaldavan.log;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class PrintStreamWrapper extends PrintStream {
	PrintStream out;

	PatternFormatter pf = null;

	/**
	 * Building the formatter here rather than in the constructor means ConfigManager is read only
	 * once something is printed.
	 */
	public PatternFormatter getFormatter() {
		if (pf == null) {
			String pattern = ConfigManager.getInstance().getDebugPattern();
			pf = new PatternFormatter(pattern, PrintStreamWrapper.class.getName());
		}
		return pf;
	}

	public PrintStream getOut() {
		return out;
	}

	public PrintStreamWrapper(OutputStream out) {
		this(out, true);
	}

	/**
	 * The superclass is built first, and a stream that is not a PrintStream then raises
	 * RuntimeException, because output is written through PrintStream methods on it.
	 */
	public PrintStreamWrapper(OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
		if (out instanceof PrintStream && out != null)
			this.out = (PrintStream) out;
		else
			throw new RuntimeException("Only accept PrintStream to construct a PrintStreamWrapper.");
	}

	public PrintStreamWrapper(OutputStream out, boolean autoFlush, String encoding) throws UnsupportedEncodingException {
		super(out, autoFlush, encoding);
		if (out instanceof PrintStream && out != null)
			this.out = (PrintStream) out;
		else
			throw new RuntimeException("Only accept PrintStream to construct a PrintStreamWrapper.");
	}

	public void print(boolean b) {
		out.print(getFormatter().format("SystemOut", b + ""));
	}

	public void print(char c) {
		out.print(getFormatter().format("SystemOut", c + ""));
	}

	public void print(char s[]) {
		out.print(getFormatter().format("SystemOut", new String(s) + ""));
	}

	public void print(double d) {
		out.print(getFormatter().format("SystemOut", d + ""));
	}

	public void print(float f) {
		out.print(getFormatter().format("SystemOut", f + ""));
	}

	public void print(int i) {
		out.print(getFormatter().format("SystemOut", i + ""));
	}

	/**
	 * Concatenating with "" turns a null object into the text "null" before formatting.
	 */
	public void print(Object obj) {
		out.print(getFormatter().format("SystemOut", obj + ""));
	}

	/**
	 * Unlike the other overloads, the string goes to the formatter unchanged, null included.
	 */
	public void print(String s) {
		out.print(getFormatter().format("SystemOut", s));
	}

	public void print(long l) {
		out.print(getFormatter().format("SystemOut", l + ""));
	}

	/**
	 * Formats an empty message, so only what the pattern itself produces is written.
	 */
	public void println() {
		out.print(getFormatter().format("SystemOut", ""));
	}

	public void println(boolean x) {
		out.print(getFormatter().format("SystemOut", x + ""));
	}

	public void println(char x) {
		out.print(getFormatter().format("SystemOut", x + ""));
	}

	public void println(char x[]) {
		out.print(getFormatter().format("SystemOut", new String(x) + ""));
	}

	public void println(double x) {
		out.print(getFormatter().format("SystemOut", x + ""));
	}

	public void println(float x) {
		out.print(getFormatter().format("SystemOut", x + ""));
	}

	public void println(int x) {
		out.print(getFormatter().format("SystemOut", x + ""));
	}

	public void println(Object x) {
		out.print(getFormatter().format("SystemOut", x + ""));
	}

	public void println(String x) {
		out.print(getFormatter().format("SystemOut", x));
	}

	public void println(long x) {
		out.print(getFormatter().format("SystemOut", x + ""));
	}
}
