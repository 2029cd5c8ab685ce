/*
 * Filters and formats items on the calling thread, queues the text in a shared list, and lets one
 * daemon thread print it to System.out. Callers add text and call notifyAll under the appender's
 * monitor. The thread prints the list, clears it, then waits on that monitor. A shutdown hook
 * prints what is left.
 */
package com.zaldavan.log.appenders;

import com.zaldavan.log.LogItem;
import com.zaldavan.log.PatternFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ConsoleAppender extends AbstractLoggerAppender {
	private List buffer = new ArrayList();

	long bufferSize = 5000;

	Thread watchThread = new Thread(new WatchThread());

	{
		// A daemon, so that it does not keep the JVM from exiting; what is still buffered then is
		// printed by the shutdown hook.
		watchThread.setDaemon(true);
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			public void run() {
				synchronized (ConsoleAppender.this) {
					new WatchThread().doLog();
				}
			}
		}));
	}

	class WatchThread implements Runnable {
		public void run() {
			while (!Thread.interrupted()) {
				try {
					synchronized (ConsoleAppender.this) {
						doLog();
						ConsoleAppender.this.wait();
					}
				} catch (InterruptedException e) {
					break;
				}
			}
		}

		private void doLog() {
			for (int i = 0; i < buffer.size(); i++) {
				System.out.print(buffer.get(i));
			}
			synchronized (buffer) {
				buffer.clear();
			}
		}
	}

	public ConsoleAppender() {
		watchThread.start();
	}

	public ConsoleAppender(Properties p) {
		super(p);
		watchThread.start();
	}

	public void doLog(LogItem item) {
		if (!doFilter(item))
			return;

		String text = PatternFormatter.format(item);
		synchronized (this) {
			// Once the list holds more than bufferSize entries it is emptied and those entries are
			// lost, so with the default it holds at most 5001.
			if (buffer.size() > bufferSize)
				buffer.clear();

			buffer.add(text);

			notifyAll();
		}
	}

	protected boolean doFilter(LogItem item) {
		if (!super.doFilter(item))
			return false;

		// Items from the logger named "OldSystemLogger" never reach the console.
		if ("OldSystemLogger".equals(item.getLoggerName()))
			return false;

		return true;
	}

	public String getName() {
		return "ConsoleAppender";
	}
}
