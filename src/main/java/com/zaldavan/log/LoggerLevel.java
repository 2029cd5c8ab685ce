/*
 * Fixed set of six ordered levels, each registering itself by name in a static map at class load,
 * with a display string optionally taken from the logger resource bundle.
 */
package com.zaldavan.log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class LoggerLevel {
    /**
     * The map and bundle are declared above the constants because static initializers run in
     * textual order and each constructor uses both.
     */
    static final Map loggerLevelMap = new HashMap() ;
    static ResourceBundle resource= null ;
    static  {
        try{
            // A missing bundle leaves resource null, and levels display their own names.
            resource = ResourceBundle.getBundle("logger", Locale.getDefault());
        }catch (Exception e){

        }

    }
    public final static LoggerLevel DEFAULT  = new LoggerLevel(0,"DEFAULT","DEFAULT") ;
    public final static LoggerLevel DEBUG  = new LoggerLevel(1,"DEBUG","DEBUG") ;
    public final static LoggerLevel INFO  = new LoggerLevel(2,"INFO","INFO") ;
    public final static LoggerLevel WARN  = new LoggerLevel(3,"WARN","WARN") ;
    public final static LoggerLevel ERROR = new LoggerLevel(4,"ERROR","ERROR") ;
    public final static LoggerLevel FATAL = new LoggerLevel(5,"FATAL","FATAL") ;
    public static LoggerLevel findLevel(String levelName){
        // Appending an empty string turns null into the text null, so lookup never fails on null;
        // names match case-insensitively, e.g. warn finds WARN, and unknown names give null.
        LoggerLevel level = (LoggerLevel) loggerLevelMap.get((levelName + "").toUpperCase()) ;
        return level ;
    }
    public static Iterator getLevels(){
        // HashMap gives no ordering, so levels do not come back sorted by code.
        return loggerLevelMap.values().iterator() ;
    }
    LoggerLevel(int levelCode, String levelName, String levelString) {
        this.levelCode = levelCode ;
        this.levelName = levelName ;
        this.levelString = levelString ;
        if (resource != null ){
            // The bundle is keyed by the level string; an empty translation keeps the original.
            String s = resource.getString(levelString);
            this.levelString = s != null && !s.equals("") ? s : levelString ;
        }
        loggerLevelMap.put(levelName,this) ;
    }
    private int levelCode ;
    private String levelName ;
    private String levelString ;
    public int getLevelCode() {
        return levelCode;
    }
    public String getLevelName() {
        return levelName;
    }
    public String getLevelString() {
        return levelString;
    }
    public boolean equals(Object obj  ){
        if(!(obj instanceof LoggerLevel))
            return false ;
        return getLevelCode()== ((LoggerLevel)obj).getLevelCode() ;
    }

    public static void main(String[] args) {
        Iterator it =  LoggerLevel.getLevels() ;
        while (it.hasNext()) {
            LoggerLevel level = (LoggerLevel) it.next() ;
            System.out.println("level:" + level.getLevelString()) ;

        }
    }
}
