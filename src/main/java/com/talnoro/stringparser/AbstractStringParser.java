/*
 * Base for parsers that evaluate expressions against one contents string fixed at construction.
 * The no-argument constructor leaves contents null, and StringParser.isValidExpression uses it
 * only to check expressions. The three-argument parse rejects extraction groups unless a subclass
 * overrides it.
 */
package com.talnoro.stringparser;

import com.talnoro.common.nls.GHMessages;

import java.text.MessageFormat;
import java.text.ParseException;

/**
 * Abstract parser that searches a given string and returns Strings that match
 * regular expressions, xpaths, etc.
 */
public abstract class AbstractStringParser {

	private final String m_contents;

	public AbstractStringParser(String contents) {
		m_contents = contents;
	}
	public AbstractStringParser()
	{
		// Default empty implementation
		m_contents = null;
	}

	public abstract boolean isValidExpression(String expression);

	public abstract Result parse(String expression, int match) throws ParseException;

	public abstract Result parse(String expression) throws ParseException;

	public Result parse(String expression, int match, int extractGroup) throws ParseException, IllegalArgumentException {
		// The error message names getType, for example "Copy" for SimpleStringParser, which does
		// not override this.
		throw new IllegalArgumentException(MessageFormat.format(GHMessages.AbstractStringParser_extractionGrpArgNotSupportedByParserException, getType()));
	}

	public abstract boolean matches(String expression) throws ParseException;

	public String getContents() {
		return m_contents;
	}

	public abstract String getType();
}
