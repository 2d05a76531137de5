/*
 * The "Copy" parser: it ignores the expression and returns the whole contents as a matched Result.
 */
package com.talnoro.stringparser;

import java.text.ParseException;

public class SimpleStringParser extends AbstractStringParser {

	public SimpleStringParser(String contents) 
	{ 
		super(contents);  
	}
	
	public SimpleStringParser() { super(); }

	@Override
	public String getType()
	{
		return "Copy";
	}
	
	/**
	 * Simply copies the contents.
	 * @return the contents
	 */
	@Override
	public Result parse(String expression, int match) 
	{
		// The match index is ignored. The result is always matched, even when contents are null.
		return Result.of(getContents());
	}
	
	@Override
	public boolean matches(String expression) throws ParseException {
		// String.matches needs the whole contents to match, so "abc" with "b" gives false.
		return getContents().matches(expression);
	}
	@Override
	public boolean isValidExpression(String expression)
	{
		// Any expression is valid, because parse ignores it.
		return true;
	}
	@Override
	public Result parse(String expression) throws ParseException 
	{
		return Result.of(getContents());
	} 
}
