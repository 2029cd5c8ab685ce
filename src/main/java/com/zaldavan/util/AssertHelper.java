package com.zaldavan.util;

/**
 * Assert helper class, active only when the system property "assertion" is true.
 */
public class AssertHelper {
	private static boolean debug = false;

	static {
		// Read once when the class loads. Only "true" in any case enables checks; unset or any
		// other value leaves them off.
		try {
			String assertion = System.getProperty("assertion");
			debug = Boolean.valueOf(assertion).booleanValue();
		} catch (Exception e) {
			debug = false;
		}
	}

	/**
	 * default constructor
	 */
	public AssertHelper() {

	}

	/**
	 * make assert
	 * 
	 * @param bool
	 *            boolean
	 * @param msg
	 *            String
	 */
	public static void makeAssert(boolean bool, String msg)
			throws AssertionError {
		if (!debug) {// if no debug, then do nothing
			return;
		}

		if (!bool) {
			throw new AssertionError(msg);
		}
	}

	/**
	 * make assert
	 * 
	 * @param bool
	 *            boolean
	 */
	public static void makeAssert(boolean bool) throws AssertionError {
		if (!debug) {// if no debug, then do nothing
			return;
		}

		if (!bool) {
			// The detail message is the boolean, which is always false here.
			throw new AssertionError(bool);
		}

	}
}
