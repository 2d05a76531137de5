/*
 * Callback told when a find operation finds a match and when searching stops.
 */
package com.talnoro.find;

public interface FindCallBack {

	void onFound();
	
	void onStopSearch();
	
}
