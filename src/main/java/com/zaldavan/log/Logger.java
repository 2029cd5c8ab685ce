/*
 * Named loggers that drop messages below their own level and hand each remaining one, wrapped in a
 * LogItem, to every appender AppenderManager holds. Instances come from LoggerManager, which keeps
 * one per name; the static getLogger methods delegate there. The error overloads taking a
 * Throwable append its printed stack trace to the message.
 */
package com.zaldavan.log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

public class Logger  {
    Logger(String loggerName){
        this.loggerName = loggerName ;
    }
    Logger(String loggerName, boolean usesDefaultSetting){
        this(loggerName);
        this.loggerName = loggerName ;
    }
    private String loggerName = "default" ;
    /**
     * DEFAULT has code 0, below every other level, so a new logger passes all messages until
     * setLevel is called.
     */
    LoggerLevel currentLevel = LoggerLevel.DEFAULT ;
    Logger(){

    }
    public static Logger getLogger(String loggerName){
        return LoggerManager.getInstance().getLogger(loggerName) ;
    }
    public static Logger getLogger(){
        return LoggerManager.getInstance().getLogger() ;
    }
    public static Logger getLogger(Class someClass){
        return LoggerManager.getInstance().getLogger(someClass.getName()) ;
    }
    public void info(String msg) {
        doLog(LoggerLevel.INFO,msg  ) ;
    }
    public void info(Object msg) {
        doLog(LoggerLevel.INFO,msg.toString() ) ;
    }
    public void debug(String msg) {
        doLog(LoggerLevel.DEBUG,msg  ) ;
    }
    public void debug(Object msg) {
        doLog(LoggerLevel.DEBUG,msg==null ? "null" : msg.toString()) ;
    }
    public void warn(String msg) {
        doLog(LoggerLevel.WARN,msg  ) ;
    }
    public void fatal(String msg) {
        doLog(LoggerLevel.FATAL,msg  ) ;
    }
    public void error(String msg) {
        doLog(LoggerLevel.ERROR,msg) ;
    }
    /**
     * A message passes when its level code is at least the logger's; with WARN (3) set, ERROR (4)
     * is logged and DEBUG (1) is dropped.
     */
    private void doLog(LoggerLevel level, String msg) {
        if (level.getLevelCode()<currentLevel.getLevelCode())
            return ;
        logToAppender(new LogItem(loggerName,level,msg)) ;

    }
    /**
     * Appenders run one after another on the caller's thread; an exception from one stops the rest
     * for this item.
     */
    private void logToAppender(LogItem item) {
        Enumeration e =  AppenderManager.getInstance().getAppenders() ;

        while( e.hasMoreElements()){
            Appender appender = (Appender) e.nextElement() ;

            appender.doLog(item);
        }

    }
    /**
     * 记录错误日志，该方法同时记录类名、方法名在名、行号等运行调试信息
     * @param e Throwable
     */
    public void error(Throwable e) {
        StringBuffer buffer = new StringBuffer() ;
        getErrorMessage(buffer,e) ;
        doLog(LoggerLevel.ERROR,buffer.toString()) ;
    }
    public void error(String message,Throwable e) {
        StringBuffer buffer = new StringBuffer() ;
        buffer.append(message) ;
        buffer.append("\n") ;
        getErrorMessage(buffer,e) ;
        doLog(LoggerLevel.ERROR,buffer.toString()) ;
    }
    /**
     * Writes the full trace, including causes, into a byte buffer and decodes it with the platform
     * default charset.
     */
    public static void getErrorMessage(StringBuffer buffer, Throwable t) {
        ByteArrayOutputStream out = new ByteArrayOutputStream() ;
        t.printStackTrace(new PrintStream(out)) ;
        buffer.append(out.toString()) ;

    }
    /**
     * 获取调用堆栈信息
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        try {
            throw new Exception();
        } catch (Exception e) {
            StringBuffer buffer = new StringBuffer() ;
            getErrorMessage(buffer, new Error(e));

            System.out.println(" aaaaa-=---->  " + buffer.toString());
        }
    }

    /**
     * True only when the level is DEFAULT or DEBUG, i.e. code 1 or lower.
     */
    public boolean debug() {
        return currentLevel.getLevelCode() <= LoggerLevel.DEBUG.getLevelCode();
    }
    public LoggerLevel getLevel(){
        return currentLevel ;
    }
    public void setLevel(LoggerLevel currentLevel ){
        this.currentLevel=currentLevel ;
    }

}
