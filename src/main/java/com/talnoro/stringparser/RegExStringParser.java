package com.talnoro.stringparser;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegExStringParser extends AbstractStringParser {
	public static final ExecutableRegularExpression EMPTY_INSTANCE = new ExecutableRegularExpression() {

		@Override
		public boolean match(String contents) {
			return false;
		}

		@Override
		public String execute(String contents, int match, int extractionGroup) throws ParseException, IllegalArgumentException {
			return null;
		}

		@Override
		public List<String> execute(String contents) throws ParseException, IllegalArgumentException {
			return null;
		}
	};
	@Override
	public boolean isValidExpression(String expression) {
		try	{
			Pattern.compile(expression);
			return true;
		} catch (PatternSyntaxException e)	{
			return false;
		}
	}

	public RegExStringParser(String contents) {
		super(contents);
	}

	public RegExStringParser() {
		super();
	}

	@Override
	public String getType() {
		return "Regular Expression";
	}

	/**
	 * Convenience method for <code>parse(expression, match, 0);</code>
	 */
	@Override
	public Result parse(String expression, int match) throws ParseException {
		return parse(expression, match, 0);
	}

	/**
	 * Returns all matches of the expression as a list; no match if there are none.
	 */
	@Override
	public Result parse(String expression) throws ParseException {
		ExecutableRegularExpression executable = createExecutable(expression);
		List<String> execute = executable.execute(getContents());
		return execute.isEmpty() ? Result.noMatch() : Result.of(execute);
	}

	/**
	 * @param expression
	 *            the regular expression to use to perform the extract
	 * @param match
	 *            the match to return
	 * @param extractionGroup
	 *            the group to return; 0 means the whole expression; 1 means the
	 *            first group; 2 means the second group, etc.
	 * @return the substring requested; no match if there was no match
	 */
	@Override
	public Result parse(String expression, int match, int extractionGroup) throws ParseException {
		ExecutableRegularExpression executable = createExecutable(expression);
		String execute = executable.execute(getContents(), match, extractionGroup);
		return execute != null ? Result.of(execute) : Result.noMatch();
	}

	/**
	 * Allows you to check if the <code>content</code> matches the
	 * <code>expression</code> parameter
	 * 
	 * @param expression
	 *            the regular expression to use
	 * @return true if there is a match; false otherwise
	 */
	@Override
	public boolean matches(String expression) throws ParseException {
		ExecutableRegularExpression executable = createExecutable(expression);
		return executable.match(getContents());
	}

	public static ExecutableRegularExpression createExecutable(String expression) throws ParseException, IllegalArgumentException {
		try {
			Pattern pattern = Pattern.compile(expression);
			return new PatternExecutableRegularExpression(pattern);
		} catch (PatternSyntaxException pse) {
			throw new ParseException(pse.getMessage(), pse.getIndex());
		}
	}

	public static ExecutableRegularExpression createExecutableWithNoExceptions(String expression) {
		try {
			Pattern pattern = Pattern.compile(expression);
			return new PatternExecutableRegularExpression(pattern);
		} catch (Exception pse) {
			return EMPTY_INSTANCE;
		}
	}

	public static class PatternExecutableRegularExpression implements ExecutableRegularExpression {
		private final java.util.regex.Pattern m_pattern;

		public PatternExecutableRegularExpression(Pattern pattern) {
			m_pattern = pattern;

		}

		@Override
		public boolean match(String contents) {
			try {
				java.util.regex.Matcher m = m_pattern.matcher(contents);
				return m.find();
			} catch (Exception pse) {
			}
			return false;
		}

		@Override
		public String execute(String contents, int match, int extractionGroup) throws ParseException, IllegalArgumentException {

			String output = null;
			try {
				java.util.regex.Matcher m = m_pattern.matcher(contents);
				int count = 0;
				while (count != match) {
					if (m.find()) {
						output = m.group(extractionGroup);
					} else {
						return null;
					}
					count++;
				}
			} catch (IndexOutOfBoundsException e) {
				throw new IllegalArgumentException(e.getMessage(), e);
			} catch (Exception pse) {
			}
			return output;
		}

		@Override
		public List<String> execute(String contents) throws ParseException, IllegalArgumentException {

			List<String> allMatches = new ArrayList<String>();
			try {
				java.util.regex.Matcher m = m_pattern.matcher(contents);
				while (m.find()) {
					allMatches.add(m.group());
				}
			} catch (Exception pse) {
			}
			return allMatches;
		}
	}

	public interface ExecutableRegularExpression {
		boolean match(String contents);

		String execute(String contents, int match, int extractionGroup) throws ParseException, IllegalArgumentException;

		List<String> execute(String contents) throws ParseException, IllegalArgumentException;
	}
}
