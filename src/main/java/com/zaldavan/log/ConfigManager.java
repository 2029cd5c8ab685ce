/*
 * Loads logger settings from logger.xml into one shared instance: the patterns for normal and
 * debug output, the debugAll flag and a level, and it creates an appender for every appender
 * element found. getInstance locates the file, builds the instance and parses it; PatternFormatter
 * then reads the patterns and flag on every format call. When loading fails, a default instance
 * with the built-in patterns is used instead.
 */
package com.zaldavan.log;

import com.zaldavan.system.Configuration;
import com.zaldavan.util.StringHelper;
import com.zaldavan.util.config.ConfigException;
import com.zaldavan.util.config.Configurable;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigManager extends Configurable {
    ConfigManager(String configFileName, boolean loadImmediately) throws ConfigException {
        super(configFileName,loadImmediately) ;
    }
    ConfigManager(){

    }
    /**
     * Starts at the default so getDebugPattern works on an instance that never parsed a logger
     * element.
     */
    private String debugLogPattern = DEFAULT_DEBUG_PATTERN ;
    /**
     * Stays false on an instance that never parsed a logger element; after parsing it is true
     * unless the attribute says false.
     */
    private boolean debugAll ;
    static final boolean DEBUG_ALL  =true ;
    static final String DEFAULT_DEBUG_PATTERN = "\n[%d - %f:%l] - %t\n%s\n" ;
    public final static String DEFAULT_LOG_PATTERN = "\n[%d - %f:%l] - %t\n%s\n" ;
    private static ConfigManager instance=null ;
    private LoggerLevel logLevel = LoggerLevel.INFO;
    private String logPattern=null ;
    public static ConfigManager getInstance(){
        if (instance == null){
            try{
                // The conf.directory property wins; otherwise the conf folder is found relative to
                // the directory holding application.properties on the class path, e.g. a file in
                // /app/classes gives /app/classes/../conf/logger.xml.
                String filePath = Configuration.getProperty("conf.directory") ;
                if(filePath==null){
                    URL url=new Object(){}.getClass().getResource("/application.properties");
                    if(url==null)
                        throw new RuntimeException("Can not find [application.properties], so system can not find [conf.directory] path.") ;
                    filePath=StringHelper.realString(new File(url.getFile()).getParentFile().getAbsolutePath());
                    filePath+="/../conf";
                }
                
                // The instance is assigned before parse runs: parsing logs through LoggerManager,
                // whose getInstance calls back here, and the non-null instance ends that re-entry
                // instead of starting another load.
                instance = new ConfigManager(filePath + "/logger.xml", false) ;
                instance.parse() ;
            }
            catch (Exception e){
                // If construction succeeded but parsing failed, the partly parsed instance is
                // kept; only a failed construction gets the bare default one.
                if(instance == null)
                    instance = new ConfigManager();
                System.out.println("Error when parsing logger.xml, caused by exception:") ;
                e.printStackTrace();
                System.out.println("Using default logger setting.") ;
            }
        }
        return instance ;
    }
    /**
     * 获得缺省的记录日志模板
     * @return String
     */
    public String getDefaultLogPattern(){
        return DEFAULT_LOG_PATTERN;

    }
    public LoggerLevel getLogLevel() {
        return logLevel;
    }
    /**
     * 获得记录日志模板
     * @return String
     */
    public String getLogPattern() {
        // Null until a logger element is parsed, so a fallback instance lazily takes the default.
        if(logPattern == null)
            logPattern = DEFAULT_LOG_PATTERN ;
        return logPattern ;

    }
    public boolean isDebugAll(){
        return debugAll ;
    }

    /**
     * Only direct children named logger are read; each one overwrites the patterns, flag and level
     * and adds its appenders.
     */
    public void parse(Element root) throws ConfigException {

        NodeList childList = root.getChildNodes() ;
        for (int i = 0 ; i <childList.getLength();i++){
            Node node = childList.item(i) ;
            if (node.getNodeType()==Node.ELEMENT_NODE){
                Element element = (Element) node ;
                if (element.getNodeName().equals("logger"))
                    parseLogger(element);
            }
        }
    }
    private void parseLogger(Element element) {
        getLog().info("Parsing logger setting......");
        // DOM getAttribute yields an empty string for a missing attribute, which the isEmpty check
        // turns into the default.
        logPattern = element.getAttribute("pattern") ;
        getLog().info("Log pattern:"+logPattern);
        if( StringHelper.isEmpty(logPattern))
            logPattern = DEFAULT_LOG_PATTERN ;
        // Turns the two-character sequence backslash-n written in the XML into CRLF; real newline
        // characters, as in the default pattern, are left alone.
        logPattern = StringHelper.replaceString(logPattern, "\\n", "\r\n") ;

        debugLogPattern = element.getAttribute("debugPattern") ;
        getLog().info("Log debug pattern:"+debugLogPattern);
        if( StringHelper.isEmpty(debugLogPattern))
            debugLogPattern = DEFAULT_DEBUG_PATTERN ;

        debugLogPattern = StringHelper.replaceString(debugLogPattern, "\\n", "\r\n") ;

        // A missing or empty attribute, or any text other than exactly false, leaves debugAll on.
        String sDebugAll= element.getAttribute("debugAll") ;
        if (StringHelper.isEmpty(sDebugAll))
            debugAll=DEBUG_ALL ;
        else{
            if(sDebugAll.equals("false"))
                debugAll = false ;
            else
                debugAll=DEBUG_ALL ;
        }
        String level = element.getAttribute("level") ;
        // Matched case-insensitively by name; an unknown or missing level falls back to INFO.
        logLevel = LoggerLevel.findLevel(level) ;
        if(logLevel == null)
            logLevel = LoggerLevel.INFO ;

        NodeList childList = element.getChildNodes() ;
        for (int i = 0 ; i <childList.getLength();i++){
            Node node = childList.item(i) ;
            if (node.getNodeType()==Node.ELEMENT_NODE){
                Element child = (Element) node ;
                if (child.getNodeName().equals("appender"))
                    parseAppender(child);
            }

        }
    }
    private void parseAppender(Element element) {
        getLog().info("Parsing Appender Element: " + element.getAttribute("name")) ;
        // Every attribute of the element, including class and name, becomes a property for
        // AppenderManager.
        Properties p = getAttribute(element) ;
        AppenderManager.getInstance().createAppender(p);
    }
    private Properties getAttribute(Element element) {
        Properties p = new Properties() ;
        NamedNodeMap attributes = element.getAttributes() ;
        for (int i = 0 ; i< attributes.getLength() ; i++){
            Node n = attributes.item(i) ;
            p.setProperty(n.getNodeName(),n.getNodeValue()) ;
        }
        return p ;
    }
    private static Logger getLog(){
        return LoggerManager.getInstance().getDefaultLogger() ;
    }
    /**
     * Re-parsing adds appenders again; ones reporting the same name replace the earlier entries.
     */
    public void reload(Element root) throws ConfigException {
        parse(root);
    }
    /**
     * 获得记录调试日志模板
     * @return String
     */
    public String getDebugPattern(){
        if (debugLogPattern == null)
            debugLogPattern = DEFAULT_DEBUG_PATTERN ;
        return debugLogPattern ;

    }

}
