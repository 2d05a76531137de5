/*
 * File filter that tests only a file's name, not its path, against include and exclude wildcard
 * patterns handled by ComplexWildcardPathProcessor. Directories are rejected outright when
 * matchDirectories is false; otherwise they get the same name test.
 */
package com.talnoro.utils;

import java.io.File;
import java.io.FileFilter;

public class WildcardFilenameFilter implements FileFilter {
	private boolean m_matchDirectories = true;
	private final IWildcardPathProcessor m_processor;

	public WildcardFilenameFilter(String include, String exclude, boolean matchDirectories) {
		this.m_matchDirectories = matchDirectories;
		this.m_processor = new ComplexWildcardPathProcessor(include, exclude);
	}

	public boolean accept(File pathname) {
		if (pathname.isDirectory()) {
			if (!m_matchDirectories) {
				return false;
			}
		}
		return m_processor.accept(pathname.getName());
	}
}
