/*
 * Chooses an AbstractStringParser by type name and passes each parse and matches call to it. The
 * built-in types are Copy, Regular Expression, XPath Query and XPath2.0 Query. Any other name goes
 * to the first extension whose getType equals it, so a built-in name always wins over an extension
 * with the same name. setContents rebuilds the parser for new contents with the same type and
 * error handler. After the type-only constructor, setContents must succeed before any parse or
 * matches call, or m_stringParser is still null.
 */
package com.talnoro.stringparser;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.text.ParseException;

import org.xml.sax.ErrorHandler;

/**
 * Searches a given string and returns Substrings that match regular expressions,
 * xpaths, etc.
 */
public class StringParser {
	private static final Logger LOGGER = LoggerFactory.getLogger(StringParser.class);

	/**
	 * COPY and REG_EX equal the getType values returned by SimpleStringParser and
	 * RegExStringParser.
	 */
	public static final String COPY = "Copy";
	public static final String REG_EX = "Regular Expression";
	public static final String XPATH = "XPath Query";
	public static final String XPATH2 = "XPath2.0 Query";

	private AbstractStringParser m_stringParser;
	private String m_parserType = "";
	private ErrorHandler m_errorHandler;

	/**
	 * An unknown type throws a plain Exception with no message. No error handler is passed.
	 */
	public StringParser(String contents, String parserType) throws Exception {
		m_parserType = parserType;
		if (!createParser(contents, m_parserType, null)) {
			throw new Exception();
		}
	}

	/**
	 * An unknown type throws IllegalArgumentException naming the type. The handler is kept for
	 * later setContents calls.
	 */
	public StringParser(String contents, String parserType, ErrorHandler errorHandler)
	{
		m_parserType = parserType;
		m_errorHandler = errorHandler;
		if (!createParser(contents, m_parserType, m_errorHandler)) {
			throw new IllegalArgumentException("Parser type not found: " + parserType);
		}
	}

	public StringParser(String parserType) {
		m_parserType = parserType;
	}

	/**
	 * Builds a parser with no contents only to validate the expression. For an unknown type it
	 * logs a warning and returns false instead of throwing.
	 */
	public static boolean isValidExpression(String parserType, String expression)
	{
		AbstractStringParser sp = null;

		if (parserType.equals(StringParser.COPY)) {
			sp = new SimpleStringParser();
		} else if (parserType.equals(StringParser.REG_EX)) {
			sp = new RegExStringParser();
		} else if (parserType.equals(StringParser.XPATH)) {
			sp = new XPathStringParser();
		} else if (parserType.equals(StringParser.XPATH2)) {
			sp = new XPath2StringParser();
		} else // lastly check other extensions
		{
			for (StringParserFactory extension : StringParserExtensions.getExtensions())
			{
				if (extension.getType().equals(parserType)) {
					sp = extension.create();
					break;
				}
			}
		}

		if (sp == null) {
			LOGGER.log(Level.WARNING, "Expression type not found: %s", parserType);
			return false;
		}
		return sp.isValidExpression(expression);
	}

	public Result parseString(String expression, int match) throws ParseException {
		return m_stringParser.parse(expression, match);
	}

	public Result parseString(String expression) throws ParseException {
		return m_stringParser.parse(expression);
	}

	public Result parseString(String expression, int match, int extractionGroup) throws ParseException, IllegalArgumentException {
		return m_stringParser.parse(expression, match, extractionGroup);
	}

	public boolean matches(String expression) throws ParseException {
		return m_stringParser.matches(expression);
	}

	/**
	 * Returns false for an unknown type and leaves m_stringParser as it was. Only the XPath2
	 * parser and extensions receive the error handler.
	 */
	private boolean createParser(String contents, String parserType, ErrorHandler errorHandler) {
		if (m_parserType.equals(COPY)) {
			m_stringParser = new SimpleStringParser(contents);
		} else if (m_parserType.equals(REG_EX)) {
			m_stringParser = new RegExStringParser(contents);
		} else if (parserType.equals(XPATH)) {
			m_stringParser = new XPathStringParser(contents);
		} else if (parserType.equals(XPATH2)) {
			m_stringParser = new XPath2StringParser(contents, errorHandler);
		} else // lastly check other extensions
		{
			for (StringParserFactory extension : StringParserExtensions.getExtensions())
			{
				if (extension.getType().equals(parserType)) {
					m_stringParser = extension.create(contents, errorHandler);
					return true;
				}
			}
			LOGGER.log(Level.WARNING, "Parser type not found: %s", parserType);
			return false;
		}
		return true;
	}

	/**
	 * Returns false when the type is not found, and then the earlier parser and its contents stay
	 * in use.
	 */
	public boolean setContents(String contents)
	{
		return createParser(contents, m_parserType, m_errorHandler);
	}

}
