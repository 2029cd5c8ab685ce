/*
 * Loads the class-path file /application.properties on the first request, then answers every
 * lookup from that one Properties object.
 */
package com.zaldavan.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings in /application.properties on the class path, read once.
 */
public class Configuration {
    private static Properties properties = null;

    /**
     * Null where the file or the key is missing.
     */
    public static synchronized String getProperty(String name) {
        // The field is set before loading, so a missing or unreadable file is never tried again
        // and every later lookup returns null; synchronized stops two threads from loading at
        // once.
        if (properties == null) {
            properties = new Properties();
            InputStream is = Configuration.class.getResourceAsStream("/application.properties");
            if (is != null) {
                try {
                    properties.load(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties.getProperty(name);
    }
}
