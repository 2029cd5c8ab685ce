package com.zaldavan.util;

import java.util.Date;

/**
 * Start and end are epoch milliseconds, as toString turns them into Dates. Their order is not
 * checked.
 */
public class CSSWeek {

    long startt;

    long endt;

    /**
     * default construction
     * 
     * @param startt
     *            long
     * @param endt
     *            long
     */
    
    public CSSWeek(long startt, long endt) {
        this.startt = startt;
        this.endt = endt;
    }

    /**
     * get week start time
     * 
     * @return long
     */
    
    public long getStartTime() {
        return this.startt;
    }

    /**
     * get week end time
     * 
     * @return long
     */
    
    public long getEndTime() {
        return this.endt;
    }

    public String toString() {
        return "[" + new Date(this.startt) + " --> " + new Date(this.endt) + "]";
    }
}
