/*
 * Rewrites attribute values of a configuration DOM in place, replacing constant names with their
 * values. prepare seeds the built-in constants. A depth-first walk in document order then
 * substitutes into each element's attributes and records each define element as a constant named
 * "$" plus its name attribute. A define therefore affects only attributes visited after it.
 */
package com.zaldavan.util.config;

import com.zaldavan.util.StringHelper;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Preprocess the configuration XML file before it is parsed.
 */
public class Preprocessor {
  
  public Preprocessor(Element root){
    this.root = root;
  }

  public Element process(){
    prepare();
    parse(root);
    return root;
  }
  
  private void parse(Element element){
    NamedNodeMap map = element.getAttributes();
    if (map!=null){
      for (int i=0; i<map.getLength(); i++){
        Node node = map.item(i);      
        String nodeValue = node.getNodeValue();
        nodeValue = processString(nodeValue);
        node.setNodeValue(nodeValue);
      }
    }
    // This define's own attributes were substituted above, so its value may use constants defined
    // before it.
    if ("define".equals(element.getNodeName())){
      String constantName = element.getAttribute("name");
      String constantValue = element.getAttribute("value");
      if (constantName!=null && constantValue!=null){
        constants.put("$" + constantName, constantValue);
      }
      
    }
    NodeList list = element.getChildNodes();
    if (list!=null){
      for (int i=0; i<list.getLength(); i++){
        Node node = list.item(i);
        if (node.getNodeType()==Node.ELEMENT_NODE) {
          parse((Element)node);
        }
      }
    }
  } 
  
  private String processString(String nodeValue){
    // Constants are applied in Hashtable enumeration order, which is not definition order, so the
    // result can vary when one constant's value contains another constant's name.
    Enumeration enumererator = constants.keys();
    while (enumererator.hasMoreElements()){
      String constName = (String)enumererator.nextElement();
      String constValue = (String)constants.get(constName);
      nodeValue = StringHelper.replaceString(nodeValue, constName, constValue);
    }
    return nodeValue;
  }
  
  public void prepare(){
    URL url = new Object(){ }.getClass().getResource("/application.properties");
    constants.put("$deploy-directory", StringHelper.realString(new File(url.getFile()).getParentFile().getAbsolutePath()));
    // Computed once per Preprocessor, and Configurable builds one per parse or reload, so $date
    // reflects the time of each load.
    constants.put("$date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    constants.put("$long-date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));    
  }
  
  Hashtable constants = new Hashtable();
  Element root;
  
  public static void main(String[] args) {

  }
}
