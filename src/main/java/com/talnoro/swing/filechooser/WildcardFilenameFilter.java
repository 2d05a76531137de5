/*
 * Filters files by name against include and exclude wildcard patterns, passing only the final name
 * component to a ComplexWildcardPathProcessor built once in the constructor.
 */
package com.talnoro.swing.filechooser;

import com.talnoro.utils.ComplexWildcardPathProcessor;
import com.talnoro.utils.IWildcardPathProcessor;

import java.io.File;
import java.io.FileFilter;

public class WildcardFilenameFilter implements FileFilter {
	
	private boolean m_matchDirectories = true;
	private final IWildcardPathProcessor m_processor;
	
	public WildcardFilenameFilter(String include, String exclude, boolean matchDirectories) {
		m_matchDirectories = matchDirectories;
		m_processor = new ComplexWildcardPathProcessor(include, exclude);
	}

	@Override
	public boolean accept(File pathname) {
		
		// Directories skip pattern matching and are rejected only when matchDirectories is false;
		// otherwise they are matched like files.
		if (pathname.isDirectory() && !m_matchDirectories) {
			return false;
		}
		
		return m_processor.accept(pathname.getName());
	}
}
