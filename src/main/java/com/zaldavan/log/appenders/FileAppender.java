package com.zaldavan.log.appenders;

import com.zaldavan.log.LogItem;
import com.zaldavan.log.PatternFormatter;
import com.zaldavan.system.Configuration;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public class FileAppender extends AbstractLoggerAppender {

	PrintWriter out;

	Properties p;

	RandomAccessFile file = null;

	String logFileName = "system.log";

	private ArrayList buffer = new ArrayList();

	long bufferSize = 5000;

	/**
	 * The limit is in bytes. The "maxFileSize" property is given in KB, so 512 becomes 524288.
	 */
	long maxFileSize = 512 * 1024;

	boolean needBackup = true;

	Thread watchThread = new Thread(new WatchThread());

	class WatchThread implements Runnable {
		public void run() {
			while (!Thread.interrupted()) {
				try {
					synchronized (FileAppender.this) {
						doLog();
						FileAppender.this.wait();
					}
				} catch (InterruptedException e) {
					break;
				}
			}
		}

		private void doLog() {
			for (int i = 0; i < buffer.size(); i++) {
				out.print(buffer.get(i));
			}
			out.flush();
			try {
				if (file != null) {
					// The size is checked only after a batch is written, so the file can exceed
					// the limit by up to one batch before it is emptied.
					if (file.length() > maxFileSize) { // 如果文件大于maxFileSize，将文件备份，并建立新的文件
						// With backup off, the entries in the file are discarded when it is
						// emptied; with it on, the file is emptied only once the copy is made.
						if (!needBackup || backupLogFile(logFileName)) {
							file.setLength(0);
							file.seek(0);
						}
					}
				}
			} catch (IOException _ioe) {
				_ioe.printStackTrace();
			}
			synchronized (buffer) {
				buffer.clear();
			}
		}

		/**
		 * Copies the whole log to the log name plus a timestamp suffix down to milliseconds, then
		 * ".bak". "hh" is the 12-hour clock, and the suffix carries no AM/PM marker. Returns whether
		 * the copy was made.
		 */
		private boolean backupLogFile(String logFileName) {
			FileInputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				inputStream = new FileInputStream(logFileName);
				SimpleDateFormat formatter = new SimpleDateFormat("_yyyy-MM-dd_hh_mm_ss_SSS");
				String backupFile = logFileName + formatter.format(new Date()) + ".bak";
				outputStream = new FileOutputStream(backupFile);
				int bufSize = 10240;
				int readCount = 0;
				byte[] buf = new byte[bufSize];
				while ((readCount = inputStream.read(buf)) >= 0) {
					// A full read writes the buffer as is; a short read writes only the bytes
					// actually read.
					if (readCount == bufSize) {
						outputStream.write(buf);
					} else {
						if (readCount > 0) {
							byte[] tempBuf = new byte[readCount];
							System.arraycopy(buf, 0, tempBuf, 0, readCount);
							outputStream.write(tempBuf);
						}
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (inputStream != null)
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (outputStream != null)
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * The path comes from "file", or else from log.directory plus "/system.log". Text is written
	 * in GBK. On any failure, output falls back to System.out, and the writer thread prints there.
	 */
	public FileAppender(Properties p) {
		super(p);
		this.p = p == null ? new Properties() : p;

		try {

			System.out.println("Log file:" + this.p.getProperty("file"));
			logFileName = this.p.getProperty("file",Configuration.getProperty("log.directory") + "/system.log");
			FileOutputStream fs = new FileOutputStream("" + logFileName, true);

			out = new PrintWriter(new OutputStreamWriter(fs, "GBK"));
			file = new RandomAccessFile(logFileName, "rw");

			// If either value is not numeric, both are reset to their defaults.
			try {
				bufferSize = Long.parseLong(this.p.getProperty("bufferSize", "5000"));
				maxFileSize = Long.parseLong(this.p.getProperty("maxFileSize", "512")) * 1024L;
			} catch (Exception e) {
				bufferSize = 5000;
				maxFileSize = 512 * 1024;
			}

			// Any value other than "true" (case ignored) turns backup off.
			needBackup = Boolean.valueOf(this.p.getProperty("backup", "true")).booleanValue();
		} catch (Exception e) {
			out = new PrintWriter(System.out);
			System.out.println("Can not create FileAppender because the exception:");
			e.printStackTrace();
			System.out.println("Uses System.out as the default FileAppender output.");
		}
		// A daemon, so that it does not keep the JVM from exiting; what is still buffered then is
		// written by the shutdown hook.
		watchThread.setDaemon(true);
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			public void run() {
				synchronized (FileAppender.this) {
					new WatchThread().doLog();
				}
			}
		}));
		watchThread.start();

	}

	public void doLog(LogItem item) {
		if (!doFilter(item))
			return;
		String text = PatternFormatter.format(item);
		synchronized (this) {
			if (buffer.size() > bufferSize)
				buffer.clear();
			buffer.add(text);
			notifyAll();
		}
	}

	/**
	 * Stops the writer thread, then flushes and closes the writer.
	 */
	public void finalize() {
		try {
			watchThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			out.flush();
			out.close();
		}
	}

	/**
	 * The "name" property defaults to "FileAppender".
	 */
	public String getName() {
		return p.getProperty("name", "FileAppender");
	}
}
