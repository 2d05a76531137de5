/*
 * Builds HTML label text that breaks plain text into paragraphs of limited width.
 */
package com.talnoro.utils;

import javax.swing.JLabel;

public class HTMLLabel extends JLabel {
	public static final int MAX_LINE_CHARS = 50;
	/**
	 * Wraps each run of up to charWidth characters in a paragraph, starting a new one at each
	 * newline and moving a word cut at the limit onto the next line; for example ("ab cd", 3)
	 * gives "<html><p>ab</p><p>cd</p></html>", and empty text gives "<html></html>".
	 */
	public static String formatText(String text, int charWidth) {
		char[] chars = text.toCharArray();
		String htmlString = "<html>";
		int count = 0;
		int wordCount = 0;
		boolean endLine = false;
		for (int i=0; i < chars.length; i++) {
			if (count == 0) htmlString += "<p>";
			// A newline closes the paragraph and is itself not copied; the next character reopens
			// one because the count is back to zero.
			if (chars[i] == '\n') {
				wordCount = 0;
				count = 0;
				htmlString += "</p>";
				endLine = true;
			}
			if (!endLine) {
				htmlString += chars[i];
				if (chars[i] == ' ') wordCount=0;
				else wordCount++;
				// The limit is checked after a character has been appended, so the character
				// following charWidth characters triggers the split, except on the last character.
				if (count == charWidth && i != chars.length-1) {
					// split paragraph, moving the partial word to the next one
					if (wordCount != 0 && wordCount <= charWidth) {
						// Removes the partial word plus the character before it, then steps i back
						// so the word is read again; in "ab cd" at width 3, "c" and the space are
						// removed and "c" is reprocessed.
						htmlString = htmlString.substring(0, htmlString.length() - wordCount - 1);
						i-=wordCount;
						wordCount = 0;
					}
					count = 0;
					htmlString += "</p>";
				}
				else {
					// The last character closes the paragraph that is still open.
					if (i == chars.length-1) htmlString += "</p>";
					count++;
				}
			}
			else endLine=false;
		}
		htmlString += "</html>";
		return htmlString;
	}

}
