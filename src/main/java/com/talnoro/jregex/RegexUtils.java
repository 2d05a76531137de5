package com.talnoro.jregex;

/**
 * Helpers for building jregex patterns.
 */
public final class RegexUtils {
	private static final String METACHARACTERS = "\\^$.|?*+()[]{}";

	private RegexUtils() {
	}

	/**
	 * @return a pattern that matches the text literally: each metacharacter is preceded by a
	 *         backslash and every other character stands as it is
	 */
	public static String getLiteral(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (METACHARACTERS.indexOf(c) >= 0) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
