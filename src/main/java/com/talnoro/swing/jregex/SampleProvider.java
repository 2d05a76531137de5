/*
 * Supplies sample text for the regex editor dialog on demand.
 */
package com.talnoro.swing.jregex;

public interface SampleProvider {
	String fetchSample();
}
