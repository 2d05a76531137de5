/*
 * Two shared marker strings; interface fields are implicitly public, static and final.
 */
package com.talnoro.tools;

public interface ToolsConstants {
	static final String NO_SYNC_INDICATOR = "__NO_SYNC__";
	static final String FETCH_PROJECT_INDICATOR = "__FETCH_PROJECT__";
}
