package com.talnoro.utils;

public interface IWildcardPathProcessor {
	/**
	 * @param path the path to process.
	 * @return true if the processor has accepted the path and it should be included in the list
	 */
	boolean accept( String path );
}
