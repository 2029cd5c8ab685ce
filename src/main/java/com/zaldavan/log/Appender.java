/*
 * Log destination contract: receives each LogItem and names itself for registration.
 */
package com.zaldavan.log;

public interface Appender {
    public void doLog(LogItem item) ;
    public String getName() ;
}
