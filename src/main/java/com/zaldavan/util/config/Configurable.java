/*
 * Base for an XML configuration object. parse and reload read the document from url, substitute
 * constants through Preprocessor, copy the root element's attributes into a Properties and pass
 * the root to the subclass hook of the same name. Objects built from a file name also record its
 * modification time and register with the ConfigManager singleton. That registration lets
 * ConfigFileMonitor reload them when the time changes and the root attribute auto-reload is true;
 * objects built from a URL are not registered.
 */
package com.zaldavan.util.config;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Configuration interface.
 */
public abstract class Configurable {
 

  public Configurable(String configFileName) throws ConfigException{
    this(configFileName, true);
  }

  /**
   * Registration happens before parsing and is keyed by file name, so a later Configurable for the
   * same path replaces this one, and an object whose parse fails stays registered.
   */
  public Configurable(String configFileName, boolean loadImmediately) throws ConfigException {
    File file = new File(configFileName);
    this.configFileName = configFileName;
    // File.lastModified gives 0 for a missing file.
    this.lastModifyTime = file.lastModified();
    try {
      url = file.toURL();
    } catch (MalformedURLException e) {
      throw new ConfigException(e);
    }
    ConfigManager.getInstance().registerConfigurable(this);
    if (loadImmediately){
      parse();
    }
  }

  /**
   * URL-based objects get no file name or modification time and are not registered, so the monitor
   * never watches them.
   */
  public Configurable(URL url, boolean loadImmediately) throws ConfigException{
    this.url = url;
    if (loadImmediately){
      parse();
    }
  }
  
  public Configurable(URL url) throws ConfigException {
    this(url, true);
  }  
  
  protected Configurable(){
    
  }  

  /**
   * Preprocessing runs before root attributes are read, so the attributes hold values with
   * constants substituted. XML and I/O errors are thrown as a ConfigException; root then keeps its
   * previous value.
   */
  public void parse() throws ConfigException{
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document document = builder.parse(url.openStream()); 
      root = document.getDocumentElement();
      new Preprocessor(root).process();
      parseRootAttributes();
      parse(root);
    } catch (ParserConfigurationException e) {
      throw new ConfigException(e);
    } catch (SAXException e) {
      throw new ConfigException(e);
    } catch (IOException e) {
      throw new ConfigException(e);
    }
  }
  
  /**
   * Runs the same steps as parse(), but hands the root to reload(Element) so a subclass can treat
   * a refresh differently from the first load.
   */
  public void reload() throws ConfigException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document document = builder.parse(url.openStream()); 
      root = document.getDocumentElement();
      new Preprocessor(root).process();
      parseRootAttributes();
      reload(root);
    } catch (ParserConfigurationException e) {
      throw new ConfigException(e);
    } catch (SAXException e) {
      throw new ConfigException(e);
    } catch (IOException e) {
      throw new ConfigException(e);
    }
  }  

  public abstract void parse(org.w3c.dom.Element element) throws ConfigException;
  public abstract void reload(org.w3c.dom.Element element) throws ConfigException;
  
  public String getFileName(){
    return configFileName;
  }
  
  /**
   * Never returns null; before the first parse the Properties is empty, so lookups fall back to
   * their defaults.
   */
  public Properties getRootAttributes() {
    if (rootAttributes==null){
      rootAttributes = new Properties(); 
    }
    return rootAttributes;
  }
  
  /**
   * Attributes are only added or overwritten, never removed, so after a reload an attribute
   * deleted from the file keeps its old value.
   */
  public void parseRootAttributes() {
    if (rootAttributes==null){
      rootAttributes = new Properties(); 
    }
    if (root==null) {
      return;
    }
    NamedNodeMap map = root.getAttributes();
    if (map!=null){
      for (int i=0; i<map.getLength(); i++){
        Node node = map.item(i);      
        String nodeName = node.getNodeName();
        String nodeValue = node.getNodeValue();
        rootAttributes.setProperty(nodeName, nodeValue);
      }
    }

  } 
  
  public long getLastModifyTime() {
    return lastModifyTime;
  }
  
  public void setLastModifyTime(long lastModifyTime){
    this.lastModifyTime = lastModifyTime;
  }
  
  String configFileName;
  Element root = null;
  Properties rootAttributes = null;
  URL url = null;
  long lastModifyTime;  
  
}
