/*
 * Applies an XSLT stylesheet to XML given as a string or a file and returns the output as a
 * string. Each stylesheet is compiled once into Templates by one lazily created TransformerFactory
 * and cached under its xsl argument. Every call then makes a fresh Transformer from the cached
 * Templates, sets the optional parameters and runs the transform.
 */
package com.zaldavan.util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.transform.Templates;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * XSLT program interface.
 */
public class XSLT {

  /**
   * Guards the shared factory, its lazy creation and its use, as a factory is not thread-safe.
   */
  static Object lock = new Integer(0);
  static javax.xml.transform.TransformerFactory factory = null;
  /**
   * Holds compiled Templates keyed by the xsl argument exactly as passed; that argument is a
   * system id, such as a path or URI, not stylesheet text.
   */
  static Hashtable templatesPool = new Hashtable();

  /**
   * Sets the system property that TransformerFactory.newInstance reads, so it takes effect only if
   * it is called before the first transform creates the shared factory.
   */
  public static void setFactory(String className) {
    System.setProperty("javax.xml.transform.TransformerFactory", className);
  }

  public static String transform(String xml, String xsl) throws javax.xml.transform.TransformerException, IOException {
    return transform(xml, xsl, null);
  }

  public static String transform(String xml, String xsl, Dictionary parameters) throws javax.xml.transform.TransformerException, IOException {
    StringWriter out = new StringWriter();
    transformImpl(new StreamSource(new StringReader(xml)), xsl, new StreamResult(out), parameters);
    out.flush();
    out.close();
    return out.toString();
  }

  public static String transform(File xmlFile, String xsl) throws javax.xml.transform.TransformerException, IOException {
    return transform(xmlFile, xsl, null);
  }

  public static String transform(File xmlFile, String xsl, Dictionary parameters) throws javax.xml.transform.TransformerException, IOException {
    StringWriter out = new StringWriter();
    transformImpl(new StreamSource(xmlFile), xsl, new StreamResult(out), parameters);
    out.flush();
    out.close();
    return out.toString();
  }

  protected static void transformImpl(javax.xml.transform.Source in, String xsl, javax.xml.transform.Result out, Dictionary parameters) throws javax.xml.transform.TransformerException, IOException {
    javax.xml.transform.Transformer transformer = getTransformer(xsl); 
    transformer.clearParameters();
    if (parameters != null && !parameters.isEmpty()) {
      Enumeration e = parameters.keys();
      while (e.hasMoreElements()) {
        Object name = e.nextElement();
        // Keys and values both pass through toString(), so every parameter reaches the stylesheet
        // as a string.
        transformer.setParameter(name.toString(), parameters.get(name).toString());
      }
    }
    transformer.transform(in, out);
  }

  protected static javax.xml.transform.Transformer getTransformer(String xsl) throws javax.xml.transform.TransformerException, IOException {
    synchronized (xsl) {
      Templates templates = (javax.xml.transform.Templates) templatesPool.get(xsl);
      if (templates == null) {
        synchronized (lock) {
          if (factory == null) {
            factory = javax.xml.transform.TransformerFactory.newInstance();
          }
          // If compilation throws, nothing is cached, and the next call with the same xsl compiles
          // again.
          templates = factory.newTemplates(new javax.xml.transform.stream.StreamSource(xsl));
        }
        templatesPool.put(xsl, templates);
      }
      // Templates may be shared between threads but a Transformer may not, so each caller gets its
      // own.
      return templates.newTransformer();
    }
  }
} //End of class XSLT
