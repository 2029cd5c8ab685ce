/*
 * Fills text templates. formatTemplate builds a path from the configured "conf.directory" plus
 * "templates/", formatFile reads that file whole, and formatString does the substitution. A %name%
 * is replaced when the name has no whitespace and the map holds a non-null value for it; the
 * value's toString is used. Any other percent sign, including one around an unknown name, is
 * copied unchanged.
 */
package com.zaldavan.util;

import com.zaldavan.system.Configuration;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Replaces %name% placeholders in templates with values from a parameter map.
 */
public class TemplateFormatter {
    
    public static String formatTemplate(String templateName, Map params) throws IOException
    {
        // The configured directory must end with a separator, because "templates/" is appended
        // directly.
        String confDir = Configuration.getProperty("conf.directory") + "templates/";

        String templateFileName = confDir + templateName + ".template";
        
        return formatFile(templateFileName, params);
    }
    
    public static String formatFile(String templateFileName, Map params) throws IOException
    {
        // The file is read in the platform default charset, one char at a time through the
        // buffered reader.
        InputStream is = new FileInputStream(templateFileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        
        int ch=0;
        StringBuffer buffer = new StringBuffer();
        
        try
        {
            while( (ch = reader.read()) >= 0 )
            {
                buffer.append((char)ch);
            }
        }
        finally
        {
            // The finally block closes the reader even when reading fails.
            reader.close();
        }

        return formatString(buffer.toString(), params);
    }
    
    public static String formatString(String content, Map params)
    {
        StringBuffer buffer = new StringBuffer(content.length());
        
        int index = 0;
        
        while(index < content.length())
        {
            char ch = content.charAt(index);
            
            if(ch == '%')
            {
                // Example: "50%% off %user%" with user=Bob. The empty name between the first pair
                // has no value, so one '%' is copied. The next candidate, " off ", holds spaces
                // and is rejected. %user% then becomes Bob, giving "50%% off Bob".
                int rightPos = content.indexOf('%', index + 1);
                
                // The search starts after index, so -1 means there is no closing percent; then
                // this '%' and later text are copied as they are.
                if(rightPos > 0)
                {
                    String name = content.substring(index + 1, rightPos);
                    if(isValidName(name))
                    {

                        String value = findValue(params, name);
                        if(value != null)
                        {
                            buffer.append(value);
                            // Scanning resumes after the closing '%', so a substituted value is
                            // never scanned again, and a value containing %x% stays literal.
                            index = rightPos + 1;
                            continue;
                            
                        }
                    }
                }
            }
            
            buffer.append(ch);
            index++;
        }
        
        return buffer.toString();
    }
    
    static String findValue(Map params, String name)
    {
        Object obj = params.get(name);
        if(obj == null)
        {
            return null;
        }
        
        return obj.toString();
    }
    
    /**
     * Only space, tab, CR and LF reject a name. An empty name passes.
     */
    static boolean isValidName(String name)
    {
        for(int i = 0; i < name.length(); i++)
        {
            char ch = name.charAt(i);

            if(ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n')
            {
                return false;
            }
            
        }
        
        return true;
    }
    
}
