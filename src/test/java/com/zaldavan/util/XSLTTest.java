/*
 * Tests XSLT.transform on strings and files, its reuse of compiled stylesheets, and setFactory.
 * The stylesheet prints the greet parameter, a comma, and the text of the root p element.
 */
package com.zaldavan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.xml.transform.TransformerFactoryConfigurationError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XSLTTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    String stylesheet() throws Exception {
        File file = tmp.newFile("greet.xsl");
        Files.write(file.toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:output method='text'/><xsl:param name='greet'/>"
                + "<xsl:template match='/'><xsl:value-of select='$greet'/>, <xsl:value-of select='/p'/></xsl:template>"
                + "</xsl:stylesheet>").getBytes());
        // The stylesheet is returned as a file URI string, which is the form transform receives it
        // in.
        return file.toURI().toString();
    }

    @Test
    public void transformsStringsAndFilesWithParameters() throws Exception {
        Hashtable<String, String> parameters = new Hashtable<>();
        parameters.put("greet", "Hello");
        String xsl = stylesheet();
        assertEquals("Hello, Ann", XSLT.transform("<p>Ann</p>", xsl, parameters));
        File xml = tmp.newFile();
        Files.write(xml.toPath(), "<p>Bob</p>".getBytes());
        assertEquals("Hello, Bob", XSLT.transform(xml, xsl, parameters));
    }

    @Test
    public void compiledStylesheetsAreReused() throws Exception {
        String xsl = stylesheet();
        // Without parameters greet is empty, which leaves ", Ann".
        assertEquals(", Ann", XSLT.transform("<p>Ann</p>", xsl));
        // The second call still works after the file is deleted, so the stylesheet compiled by the
        // first call was kept.
        new File(new java.net.URI(xsl)).delete();
        assertEquals(", Bob", XSLT.transform("<p>Bob</p>", xsl));
    }

    @Test
    public void setFactoryChoosesTheFactoryClass() throws Exception {
        // factory is cleared before and after, so a factory built earlier neither hides this
        // setting nor carries into other tests; the system property is cleared too.
        XSLT.factory = null;
        XSLT.setFactory("no.such.Factory");
        try {
            String xsl = stylesheet();
            // The named class does not exist, so building the factory fails with this error.
            assertThrows(TransformerFactoryConfigurationError.class, () -> XSLT.transform("<p/>", xsl));
        } finally {
            System.clearProperty("javax.xml.transform.TransformerFactory");
            XSLT.factory = null;
        }
    }
}
