/*
 * Component for a parenthesised group; the constructor sets the open and close delimiters before
 * parse runs on the input.
 */
package com.talnoro.utils.regexparser;

public class Group extends RegularExpressionComponent {
	
	public Group() {
		setOpenDelimiter("(");
		setCloseDelimiter(")");
	}
	
	public Group(String regularExpression) throws RegExpParseException {
		this();
		parse(regularExpression);
	}
	
	@Override
	public String getRegExpType() {
		return "Group";		
	}
}
