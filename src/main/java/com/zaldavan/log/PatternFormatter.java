/*
 * Turns messages into text by filling the same placeholders LogItem uses. Instances format a type
 * and message against their own pattern, finding the caller frame through CallerHelper with the
 * class name given at construction; the static format(LogItem) instead chooses the debug or normal
 * pattern from ConfigManager and lets the item fill it.
 */
package com.zaldavan.log;

import com.zaldavan.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PatternFormatter {
    String callerClassName = "" ;
    /**
     * Default pattern, replaced by the constructor's argument.
     */
    String pattern = "\n[%d] - %t\n%s\n" ;
    /**
     *   注意：
     *   记录日志的类名必须作为构造函数的第二个参数指定，以正确记录行号、日志级别等信息。
     */
    public PatternFormatter(String pattern, String callerClassName) {
        this.callerClassName = callerClassName ;
        this.pattern = pattern ;
    }
    /**
     * 格式化日志信息
     * @param type String
     *              记录日志的类型，包括DEBUG,INFO,WARN,ERROR,FATAL 等
     * @param msg String
     *       要记录的日志信息
     */
    public  String format(String type, String msg ){
        return format("default",type,msg) ;

    }
    /**
     * 格式化日志信息
     * @param loggerName String
     *          日志的名字
     * @param type String
     *        记录日志的类型，包括DEBUG,INFO,WARN,ERROR,FATAL 等
     * @param msg String
     *        要记录的日志信息
     */
    public  String format(String loggerName,String type, String msg ){
        return patternFormat(pattern,loggerName,type,msg) ;

    }
     /**
      * Unlike LogItem, the caller placeholders %f, %l, %m and %c stay as written when no frame is
      * found, and %t gets the raw type text.
      */
     private String patternFormat(String pattern, String loggerName,String type, String msg) {
        StackTraceElement ele = CallerHelper.inferCaller(callerClassName);
        if(pattern.indexOf("%n") != -1)
            pattern = StringHelper.replaceString(pattern,"%n",loggerName) ;
        if(pattern.indexOf("%f") != -1 && ele !=null)
            pattern = StringHelper.replaceString(pattern,"%f",ele.getFileName()==null ? "Unknow File" : ele.getFileName()) ;
        if(pattern.indexOf("%l") != -1&& ele !=null)
            pattern = StringHelper.replaceString(pattern,"%l",ele.getLineNumber()>=0 ? ele.getLineNumber() + "" : "Unknow Source") ;
        if(pattern.indexOf("%m") != -1 && ele !=null )
            pattern = StringHelper.replaceString(pattern,"%m",ele.getMethodName()) ;
        if(pattern.indexOf("%t") != -1)
            pattern = StringHelper.replaceString(pattern,"%t",type) ;
        if(pattern.indexOf("%c") != -1 && ele !=null)
            pattern = StringHelper.replaceString(pattern,"%c",ele.getClassName()) ;
        if(pattern.indexOf("%d") != -1)
            pattern = StringHelper.replaceString(pattern,"%d",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())) ;
        if(pattern.indexOf("%s") != -1 && msg != null )
            pattern = StringHelper.replaceString(pattern,"%s",msg) ;
        return pattern  ;
    }

    /**
     * Index 0 is this method's own frame, so callerLevel 1 is its direct caller; a level past the
     * end of the stack returns the outermost frame.
     */
    StackTraceElement getCallerInfo(int callerLevel) {
        StackTraceElement callerInfo=null ;
        try {
            throw new Throwable() ;
        }catch (Throwable t){
            StackTraceElement[] elements = t.getStackTrace();
            if(elements.length < callerLevel +1 )
                callerInfo=elements[elements.length-1] ;
            else
                callerInfo=elements[callerLevel] ;

        }
        return callerInfo ;
    }
    public static String format(LogItem item){
        // DEBUG items always take the debug pattern; other items take it too while debugAll is on,
        // which is the parsed default, e.g. an INFO item uses the normal pattern only when
        // logger.xml sets debugAll to false.
        String pattern = item.getLevel().equals(LoggerLevel.DEBUG) ||ConfigManager.getInstance().isDebugAll()   ?
                ConfigManager.getInstance().getDebugPattern() : ConfigManager.getInstance().getLogPattern() ;
        return item.toString(pattern) ;
    }
    public static void main(String[] args) {
    }


}
