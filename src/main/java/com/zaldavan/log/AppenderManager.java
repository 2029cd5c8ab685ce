/*
 * Registry of appenders keyed by name, shared through one lazily created instance. createAppender
 * builds an appender by reflection from a property set (ConfigManager passes an XML element's
 * attributes) and stores it; Logger reads the whole set through getAppenders for every message.
 */
package com.zaldavan.log;

import com.zaldavan.util.StringHelper;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class AppenderManager {
    static AppenderManager  instance = null ;
    /**
     * Name to appender; a later appender with the same name replaces the earlier one.
     */
    Hashtable list = new Hashtable() ;
    /**
     * Lazily created, once, under the class lock.
     */
    public static synchronized AppenderManager getInstance(){
        if (instance == null)
            instance = new AppenderManager() ;
        return instance ;
    }
    AppenderManager(){

    }
    /**
     * Nothing happens when the class property is missing or empty.
     */
    public void createAppender(Properties p) {
        String className  = p.getProperty("class") ;
        if (!StringHelper.isEmpty(className)){
            try {
                Class appenderClass =  Class.forName(className);
                Appender appender ;
                try {
                    // A constructor taking Properties receives the full attribute set, so the
                    // appender can read its own options from it.
                    Constructor constructor = appenderClass.getConstructor(new Class[] {Properties.class });
                    appender = (Appender) constructor.newInstance(new Object[] { p });
                }
                catch (NoSuchMethodException e) {
                    // no Properties constructor, fall back to the default one
                    appender = (Appender) appenderClass.newInstance();
                }
                // Registered under the name the appender reports, not under the class name.
                addAppender(appender.getName(),appender);
                LoggerManager.getInstance().getDefaultLogger().info("Create log appender: [" + className +"]" + appender.getName() ) ;


            }
            catch (Exception e) {
                LoggerManager.getInstance().getDefaultLogger().error("Can NOT load appender: [" + className +"]" ) ;
                LoggerManager.getInstance().getDefaultLogger().error(e) ;

            }

        }

    }

    public Appender getAppender(String appenderName){
        return (Appender)list.get(appenderName) ;
    }
    public void addAppender(String appenderName,Appender appender ) {
        list.put(appenderName,appender) ;
    }
    /**
     * Enumerates the values only; Hashtable gives no particular order, so appenders are not called
     * in registration order.
     */
    public Enumeration getAppenders(){
        return list.elements() ;
    }

    public static void main(String[] args) {

    }
}
