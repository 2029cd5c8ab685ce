/*
 * At servlet start, reads the "debug-system-out" init parameter and installs the formatting
 * wrapper as System.out when it is "true" in any case. A missing or other value puts the plain
 * stream back.
 */
package com.zaldavan.log;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class SystemDebugServlet extends HttpServlet {
	private static final long serialVersionUID = 9133739949756874314L;

	@Override
	public void init(ServletConfig config) throws ServletException {
		String debugConfig = config.getInitParameter("debug-system-out");
		boolean debug = false;
		if (debugConfig != null) {
			debug = Boolean.valueOf(debugConfig);
		}
		SystemOut.debugSystemOut(debug);
	}

	public static void main(String args[]) {

	}

}
