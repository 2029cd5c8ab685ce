/*
 * Single LoggerManager, created at class load, that caches one Logger per name. Its getInstance
 * first calls ConfigManager.getInstance so logger.xml is read and appenders exist before a logger
 * is used.
 */
package com.zaldavan.log;

import java.util.Hashtable;

public class LoggerManager {
    private static LoggerManager instance = new LoggerManager() ;
    private Logger defaultLogger = null ;
    LoggerManager(){
        
    }
    private Hashtable loggerList = new Hashtable() ;
    public static LoggerManager getInstance(){
        ConfigManager.getInstance() ;
        return instance ;
    }
    public Logger getLogger(){
        return getLogger("default") ;
    }
    public Logger getLogger(String loggerName){
        Logger logger =  (Logger) loggerList.get(loggerName) ;
        if(logger == null){
            logger = new Logger(loggerName,false) ;
            loggerList.put(loggerName,logger) ;
        }
        return logger ;
    }
    /**
     * Kept apart from the cached default entry: getLogger() and this method return different
     * objects.
     */
    public Logger getDefaultLogger(){
        if (defaultLogger == null)
            defaultLogger = new Logger("default") ;
        return defaultLogger ;
    }
    public static void main(String[] args) {
        getInstance().getLogger().error(new Exception("hh"));
    }
}
