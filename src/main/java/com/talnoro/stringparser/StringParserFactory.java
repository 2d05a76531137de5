package com.talnoro.stringparser;

import org.xml.sax.ErrorHandler;

/**
 * Provides a string parser instance.
 *
 */
public interface StringParserFactory {
	/**
	 * @return the type to be matched in the StringParser constructor.
	 */
	String getType();

	/**
	 * @param contents
	 * @param errorHandler
	 * @return a new instance of an AbstractStringParser for the given contents and error handler.
	 */
	AbstractStringParser create(String contents, ErrorHandler errorHandler);

	/**
	 * @return a new instance of an AbstractStringParser.
	 */
	AbstractStringParser create();
}
