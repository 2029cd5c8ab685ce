/*
 * Formats an HTTP request's parameters as a plain-text table. getRequestParameterList first
 * collects the parameter names and finds the longest one. It then writes a header line, a rule of
 * 60 "=" characters and one padded row per name. Each row's value comes from getParameterValue.
 */
package com.zaldavan.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ServletRequestHelper {

    public static String getRequestParameterList(HttpServletRequest request)
    {
        StringBuffer buffer = new StringBuffer();
        
        Enumeration enumerer = request.getParameterNames();
        
        List list = new ArrayList();
        int maxLen = 0;
        
        while(enumerer.hasMoreElements())
        {
            String key = (String)enumerer.nextElement();
            if(key.length() > maxLen)
            {
                maxLen = key.length();
            }
            
            list.add(key);
        }
        
        // Five extra columns keep a gap after the longest name. Example: names "id" and "name"
        // give maxLen 9, so "id" is padded with 7 spaces.
        maxLen += 5;
        
        buffer.append("Key").append(StringHelper.repeatString(" ", maxLen)).append("\t").append("Value").append("\n");
        
        buffer.append(StringHelper.repeatString("=", 60)).append("\n");

        for(int i = 0; i < list.size(); i++)
        {
            String key = (String)list.get(i);
            String value = getParameterValue(request, key);
        
            // Rows end with "\r\n", while the header and rule lines end with "\n".
            buffer.append(key).append(StringHelper.repeatString(" ", maxLen - key.length())).append("->\t").append(value).append("\r\n");

        }
        
        return buffer.toString();
    }

    /**
     * Joins all values for the name as "{a , b}". A name with no values gives "", and an empty
     * array gives "{}".
     */
    public static String getParameterValue(HttpServletRequest request, String key)
    {
        String value = "";
        String[] values = request.getParameterValues(key);
        
        if(values != null)
        {
            value += "{";

            for(int i = 0; i < values.length; i++)
            {
                value += values[i];
                
                if(i < values.length - 1)
                {
                    value += " , ";

                }
            }
            
            value += "}";

            return value;
        }
        
        return value;
    }

}
