/*
 * Callback that compares two long elements and returns an int.
 */
package com.zaldavan.util;

public interface ListComparator {
	
	int compare(long e1, long e2);

}
