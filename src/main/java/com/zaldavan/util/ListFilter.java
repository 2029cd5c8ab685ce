/*
 * Callback that decides whether a long element is accepted.
 */
package com.zaldavan.util;

public interface ListFilter {
	
	
	boolean accept(long obj);

}
