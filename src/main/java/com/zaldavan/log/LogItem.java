/*
 * One log event: logger name, level, message, creation time and the calling code's class, method,
 * file and line, captured when the item is built. toString(pattern) fills a pattern's placeholders
 * from these fields; PatternFormatter picks the pattern, and appenders receive the item from
 * Logger.
 */
package com.zaldavan.log;

import com.zaldavan.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogItem {
    /**
     * Used by the no-argument toString; unlike ConfigManager's default it has no file or line
     * placeholders.
     */
    static final String DEFAULT_PATTERN = "\n[%d] - %t\n%s\n" ;
    private String loggerName ;
    private LoggerLevel level ;
    private String message ;
    private String className ;
    private String methodName ;
    private String fileName ;
    /**
     * Stays 0 when no caller frame is found, and %l then prints 0.
     */
    private int  lineNumber ;
    private Date logTime ;
    LogItem(String loggerName,LoggerLevel level,String message ){
        this.loggerName = loggerName ;
        this.level = level ;
        this.message = message ;
        // Time is fixed at construction, so %d shows when the item was made, not when an appender
        // writes it.
        this.logTime = new Date() ;
        inferCaller();
    }

    private void inferCaller() {
            // Asks CallerHelper for the frame tied to the Logger class; with no frame the caller
            // fields keep null and 0.
            StackTraceElement frame = CallerHelper.inferCaller(Logger.class.getName());
            if(frame != null){
                className  = frame.getClassName() ;
                methodName  = frame.getMethodName() ;
                lineNumber  = frame.getLineNumber() ;
                fileName  = frame.getFileName() ;
            }
    }

    private static final String CLASS_NAME = "com.zaldavan.log.Logger" ;
    /**
     * Walks its own stack twice: first to the first Logger frame, then on to the first frame past
     * it that is not Logger. For a stack of inferCaller0, LogItem constructor, Logger.doLog,
     * Logger.info, App.run, the first loop stops at doLog and the second picks App.run.
     */
    void inferCaller0() {
        StackTraceElement[]  stack = (new Throwable()).getStackTrace() ;
        int ix = 0;
        while (ix < stack.length) {
            StackTraceElement frame = stack[ix];
            String cname = frame.getClassName();
            if (cname.equals(CLASS_NAME)) {
                break;
            }
            ix++;
        }

        while (ix < stack.length) {
            StackTraceElement frame = stack[ix];
            String cname = frame.getClassName();
            if (!cname.equals(CLASS_NAME)) {
                // We've found the relevant frame.
                className = cname;
                methodName = frame.getMethodName();
                lineNumber = frame.getLineNumber();
                fileName = frame.getFileName();
                return;
            }
            ix++;
        }
        // We haven't found a suitable frame, so just punt.  This is
        // OK as we are only committed to making a "best effort" here.
    }

    public String toString(){
        return toString(DEFAULT_PATTERN) ;
    }
    /**
     * Placeholders are substituted in this fixed order. The message goes in last, so placeholders
     * in its text stay as they are.
     */
    public String toString(String pattern){
        // The logger name goes in first, so placeholders inside it are replaced by later steps;
        // e.g. a name containing %t would show the level.
        if(pattern.indexOf("%n") != -1)
            pattern = StringHelper.replaceString(pattern,"%n",getLoggerName()) ;
        if(pattern.indexOf("%f") != -1)
            pattern = StringHelper.replaceString(pattern,"%f",getFileName()==null ? "Unknow File" : fileName) ;
        if(pattern.indexOf("%l") != -1)
            pattern = StringHelper.replaceString(pattern,"%l",getLineNumber()>=0 ? getLineNumber() + "" : "Unknow Source") ;
        if(pattern.indexOf("%m") != -1)
            pattern = StringHelper.replaceString(pattern,"%m",getMethodName()) ;
        if(pattern.indexOf("%t") != -1)
            pattern = StringHelper.replaceString(pattern,"%t",level.getLevelString()) ;
        if(pattern.indexOf("%c") != -1 )
            pattern = StringHelper.replaceString(pattern,"%c",getClassName()) ;
        if(pattern.indexOf("%d") != -1 )
            pattern = StringHelper.replaceString(pattern,"%d",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(getLogTime())) ;
        // With a null message, %s is left in the output as written.
        if(pattern.indexOf("%s") != -1 && getMessage() != null )
            pattern = StringHelper.replaceString(pattern,"%s",getMessage()) ;
        return pattern  ;
    }
    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getClassName() {
        return className;
    }

    public String getFileName() {
        return fileName;
    }

    public LoggerLevel getLevel() {
        return level;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getLoggerName() {
        return loggerName;
    }

    public Date getLogTime() {
        return logTime;
    }

    public String getMessage() {
        return message;
    }

    public static void main(String[] args) {
        System.out.println(new LogItem("loggerName",LoggerLevel.INFO,"hello world!").toString()) ;
    }




}
