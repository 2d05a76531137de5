/*
 * Receives change notifications from ContextInfo and names the shared attribute keys.
 */
package com.talnoro.utils;

public interface ContextInfoListener {
	// the following is a set of Context Info attributes

	public static final String ATTRIBUTE_OPERATION_NAME = "operationName";

	void contextAttributeChanged( ContextInfo source, final String key);
}
