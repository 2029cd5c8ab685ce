/*
 * Decides from a LogItem's level and logger name whether an appender records it. Properties
 * "exclude" and "include" hold comma-separated name masks, which are turned into regexes, and
 * "level" sets the minimum level. Subclasses call doFilter before writing. An include match
 * overrides an exclude match, and both are checked only after the level test passes.
 */
package com.zaldavan.log.appenders;

import com.zaldavan.log.Appender;
import com.zaldavan.log.LogItem;
import com.zaldavan.log.LoggerLevel;
import com.zaldavan.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractLoggerAppender implements Appender {
	protected LoggerLevel level = LoggerLevel.INFO;

	protected List excludePatterns = new ArrayList();

	protected List includePatterns = new ArrayList();

	/**
	 * Keeps level INFO and empty pattern lists, so doFilter passes every item at INFO or above.
	 */
	public AbstractLoggerAppender() {
	}

	public AbstractLoggerAppender(Properties p) {
		String excludeLogNames = p.getProperty("exclude", "");
		StringTokenizer st = new StringTokenizer(excludeLogNames, ",");
		while (st.hasMoreTokens()) {
			String exclude = translatePattern(st.nextToken());
			// Throws PatternSyntaxException when the translated mask is not a valid regex, for
			// example one holding '['.
			Pattern pattern = Pattern.compile(exclude);
			excludePatterns.add(pattern);
		}

		String includeLogNames = p.getProperty("include", "");
		st = new StringTokenizer(includeLogNames, ",");
		while (st.hasMoreTokens()) {
			String include = translatePattern(st.nextToken());
			Pattern pattern = Pattern.compile(include);
			includePatterns.add(pattern);
		}
		level = LoggerLevel.findLevel(p.getProperty("level", "info"));
	}

	/**
	 * Turns a mask into a regex: '.' is literal, '*' matches any run and '?' matches one
	 * character. For example, "com.zaldavan.*" becomes "com\.zaldavan\..*". Dots are escaped first;
	 * otherwise the dot added for '*' would be escaped too. Trimming drops spaces around commas.
	 */
	private String translatePattern(String pattern) {
		pattern = StringHelper.replaceString(pattern, ".", "\\.");
		pattern = StringHelper.replaceString(pattern, "*", ".*");
		pattern = StringHelper.replaceString(pattern, "?", ".");
		return pattern.trim();
	}

	public abstract void doLog(LogItem item);

	/**
	 * With level WARN, an INFO item is dropped at once, while a WARN item whose logger matches
	 * both an include and an exclude mask is kept.
	 */
	protected boolean doFilter(LogItem item) {
		// 首先判断Log等级
		if (item.getLevel().getLevelCode() < level.getLevelCode())
			return false;
		// 判断是否是需要包含的日志
		if (isInclude(item))
			return true;

		// 判断是否是需要排除的日志
		if (isExclude(item))
			return false;
		return true;
	}

	private boolean isExclude(LogItem item) {
		for (int i = 0; i < excludePatterns.size(); i++) {
			Pattern pattern = (Pattern) excludePatterns.get(i);
			// matches() needs the whole name to fit, so the mask "com.zaldavan.*" accepts
			// "com.zaldavan.db" but not "com.zaldavan".
			Matcher matcher = pattern.matcher(item.getLoggerName());
			if (matcher.matches())
				return true;
		}
		return false;
	}

	private boolean isInclude(LogItem item) {
		for (int i = 0; i < includePatterns.size(); i++) {
			Pattern pattern = (Pattern) includePatterns.get(i);
			Matcher matcher = pattern.matcher(item.getLoggerName());
			if (matcher.matches())
				return true;
		}
		return false;
	}

	public abstract String getName();
}
