/*
 * Declares one query, isBinary, by which implementers report binary content.
 */
package com.talnoro.utils;

public interface BinaryLoader {

	boolean isBinary();

}
