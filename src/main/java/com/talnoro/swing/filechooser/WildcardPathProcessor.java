package com.talnoro.swing.filechooser;

import com.talnoro.utils.IWildcardPathProcessor;

import jregex.WildcardPattern;

/**
 * Accepts the paths that match one wildcard token, where '*' stands for any run of characters and
 * '?' for any one character, in either letter case.
 */
public class WildcardPathProcessor implements IWildcardPathProcessor {
	private final WildcardPattern m_pattern;

	public WildcardPathProcessor(String wildcard) {
		m_pattern = new WildcardPattern(wildcard);
	}

	@Override
	public boolean accept(String path) {
		return m_pattern.matches(path);
	}
}
