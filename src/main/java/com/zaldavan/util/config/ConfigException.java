/*
 * A checked exception whose only content is the throwable it wraps.
 */
package com.zaldavan.util.config;

public class ConfigException extends Exception {
    private static final long serialVersionUID = 1L;

    public ConfigException(Throwable cause) {
        super(cause);
    }
}
