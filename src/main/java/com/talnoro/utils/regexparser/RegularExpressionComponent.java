package com.talnoro.utils.regexparser;

import com.talnoro.common.nls.GHMessages;
import com.google.common.base.Predicate;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a parsed regular expression.
 * To generate a string that generally matches the regular expression,
 * call the generateRandomString method
 *
 */
public class RegularExpressionComponent {
	private static int MAX_RANDOM_STRING_LENGTH = 5;

	private ExtendedRandom m_random = null;
	private boolean m_mustBeginWith = false;
	private boolean m_mustEndWith = false;
	private int m_multiplicityBegin = -1;
	private int m_multiplicityEnd = -1;
	private String m_openDelimiter = "";
	private String m_closeDelimiter = "";
	private List<RegularExpressionComponent> m_children = null;

	/**
	 * Blank constructor
	 *
	 */
	public RegularExpressionComponent() {

	}

	public RegularExpressionComponent(String regularExpression) throws RegExpParseException{
		parse(regularExpression);
	}

	public void addChild(RegularExpressionComponent comp) {
		getChildren().add(comp);
	}

	protected String getInnerString() {
		return "";
	}

	/**
	 * return an array of chars
	 *
	 * @return
	 */
	public List<RegularExpressionCharacter> getCharArray() {
		return null;
	}

	/**
	 * retrieve the type of regexp component
	 *
	 * @return
	 */
	public String getRegExpType() {
		return "RegExpComponent";
	}

	/**
	 * returns the extended random object, creating it on first use
	 *
	 * @return
	 */
	public ExtendedRandom getRandom() {
		if (m_random == null) {
			m_random = new ExtendedRandom();
		}
		return m_random;
	}

	/**
	 * returns the list of child components, creating it on first use
	 *
	 * @return
	 */
	public List<RegularExpressionComponent> getChildren() {
		if (m_children == null) {
			m_children = new ArrayList<RegularExpressionComponent>();
		}
		return m_children;
	}

	/**
	 * retrives the closes delimiter string
	 *
	 * @return
	 */
	public String getCloseDelimiter() {
		return m_closeDelimiter;
	}

	/**
	 * sets the close delimiter string
	 *
	 * @param closeDelimiter
	 */
	public void setCloseDelimiter(String closeDelimiter) {
		m_closeDelimiter = closeDelimiter;
	}

	/**
	 * retrieves the beginning multiplicity range
	 *
	 * @return
	 */
	public int getMultiplicityBegin() {
		return m_multiplicityBegin;
	}

	/**
	 * sets the beginning range of the multiplicity
	 *
	 * @param multiplicityBegin
	 */
	public void setMultiplicityBegin(int multiplicityBegin) {
		m_multiplicityBegin = multiplicityBegin;
	}

	/**
	 * retrieves the multiplicity end range
	 *
	 * @return
	 */
	public int getMultiplicityEnd() {
		return m_multiplicityEnd;
	}

	/**
	 * sets the multiplicity end range
	 *
	 * @param multiplicityEnd
	 */
	public void setMultiplicityEnd(int multiplicityEnd) {
		m_multiplicityEnd = multiplicityEnd;
	}

	/**
	 * checks to see if this string must begin with a particular set of chars
	 *
	 * @return
	 */
	public boolean isMustBeginWith() {
		return m_mustBeginWith;
	}

	/**
	 * sets the must begin with flag, must be used with the ^ expression
	 *
	 * @param mustBeginWith
	 */
	public void setMustBeginWith(boolean mustBeginWith) {
		m_mustBeginWith = mustBeginWith;
	}

	/**
	 * checks to see if this string must end with a particular set of chars
	 *
	 * @return
	 */
	public boolean isMustEndWith() {
		return m_mustEndWith;
	}

	/**
	 * sets the must end with flag, must be used with the $ expression
	 *
	 * @param mustEndWith
	 */
	public void setMustEndWith(boolean mustEndWith) {
		m_mustEndWith = mustEndWith;
	}

	/**
	 * retrieves the opening delimiter string
	 *
	 * @return
	 */
	public String getOpenDelimiter() {
		return m_openDelimiter;
	}

	/**
	 * sets the open delimiter string
	 *
	 * @param openDelimiter
	 */
	public void setOpenDelimiter(String openDelimiter) {
		m_openDelimiter = openDelimiter;
	}

	/**
	 * generates a random string from the children, repeated according to
	 * this component's multiplicity
	 *
	 * @return
	 */
	public String generateRandomString() {
		String strRandom = "";
		/*
		 * one
		 *
		 */
		if (getMultiplicityBegin() == -1) {
			for (int i = 0; i < getChildren().size(); i++) {
				RegularExpressionComponent objComponent = getChildren().get(i);
				String strSub = objComponent.generateRandomString();
				strRandom += strSub;
			}
		} /*
		 * zero or one (optional)
		 *
		 */else if ((getMultiplicityBegin() == 0) && (getMultiplicityEnd() == 1)) {
			boolean blnRandom = getRandom().nextBoolean();
			if (blnRandom == true) {
				for (int i = 0; i < getChildren().size(); i++) {
					RegularExpressionComponent objComponent = getChildren().get(i);
					String strSub = objComponent.generateRandomString();
					strRandom += strSub;
				}
			}
		} /*
		 * zero or more (*)
		 *
		 */else if ((getMultiplicityBegin() == 0) && (getMultiplicityEnd() == -1)) {
			int intRandom = getRandom().nextInt(MAX_RANDOM_STRING_LENGTH);
			for (int j = 0; j < intRandom; j++) {
				for (int i = 0; i < getChildren().size(); i++) {
					RegularExpressionComponent objComponent = getChildren().get(i);
					String strSub = objComponent.generateRandomString();
					strRandom += strSub;
				}
			}
		} /*
		 * one or more (+)
		 *
		 */else if ((getMultiplicityBegin() == 1) && (getMultiplicityEnd() == -1)) {
			for (int i = 0; i < getChildren().size(); i++) {
				RegularExpressionComponent objComponent = getChildren().get(i);
				String strSub = objComponent.generateRandomString();
				strRandom += strSub;
			}
			int intRandom = getRandom().nextInt(MAX_RANDOM_STRING_LENGTH);
			for (int j = 0; j < intRandom; j++) {
				for (int i = 0; i < getChildren().size(); i++) {
					RegularExpressionComponent objComponent = getChildren().get(i);
					String strSub = objComponent.generateRandomString();
					strRandom += strSub;
				}
			}
		} else {/* random */
			int intRandom = getRandom().nextInt(getMultiplicityBegin(),
					(getMultiplicityEnd() == -1) ? getMultiplicityBegin() + MAX_RANDOM_STRING_LENGTH : getMultiplicityEnd());
			for (int j = 0; j < intRandom; j++) {
				for (int i = 0; i < getChildren().size(); i++) {
					RegularExpressionComponent objComponent = getChildren().get(i);
					String strSub = objComponent.generateRandomString();
					strRandom += strSub;
				}
			}
		}
		return strRandom;
	}

	/**
	 * parses the regular expression string based on the delimiters and
	 * multiplicity operators
	 *
	 * @param strRegExp
	 */
	public void parse(String strRegExp) throws RegExpParseException {
		int intStartIndex = 0;
		int intEndIndex = 0;
		char[] chrDelims = new char[2];
		chrDelims[0] = '(';
		chrDelims[1] = '[';
		/**
		 *
		 * case of zero length string, nothing to parse
		 */
		if (strRegExp.equals("") == true) {
			return;
		}
		/**
		 *
		 * check the first char for the ^ to set the flag
		 *
		 */
		if (strRegExp.charAt(0) == '^') {
			this.setMustBeginWith(true);
			strRegExp = strRegExp.substring(1);
		}
		/**
		 *
		 * check the last char for the $ to set the flag
		 *
		 */
		if (strRegExp.length() > 0 && strRegExp.charAt(strRegExp.length() - 1) == '$') {
			this.setMustEndWith(true);
			strRegExp = strRegExp.substring(0, strRegExp.length() - 1);
		}
		/**
		 *
		 * look for a set, a group OR && the multiplicity
		 *
		 */
		RegularExpressionComponent objRegExpComp = null;
		while ((intStartIndex = indexOfAny(strRegExp, chrDelims, intEndIndex)) != -1) {
			if (isEscaped(strRegExp, intStartIndex) == false) {
				if (intStartIndex != intEndIndex) {/*not escape, but not the first symbol, add normal characters in between*/
					RegularExpressionComponent objAddComp = new Characters(
							strRegExp.substring(intEndIndex, intStartIndex));
					addChild(objAddComp);
				}
				/**
				 *
				 * find a matching close delimiter, add that to the tree
				 *
				 */
				intEndIndex = matchDelimiter(strRegExp, intStartIndex);
				char c = strRegExp.charAt(intStartIndex);
				if (c == '(') {
					objRegExpComp = new Group(strRegExp.substring(intStartIndex + 1, intEndIndex));
					addChild(objRegExpComp);
				} else if (c == '[') {
					objRegExpComp = new CharacterSet(strRegExp.substring(intStartIndex + 1, intEndIndex));
					addChild(objRegExpComp);
				}

				intEndIndex++;/* goto next characte once we have a match */
				if (intEndIndex < strRegExp.length()) {
					if (strRegExp.charAt(intEndIndex) == '{') {/* matched curly */
						int intMatchCurly = matchDelimiter(strRegExp, intEndIndex);
						objRegExpComp.setMultiplicityBegin(parseMultiBegin(
								strRegExp, intEndIndex, intMatchCurly));
						objRegExpComp.setMultiplicityEnd(parseMultiEnd(
								strRegExp, intEndIndex, intMatchCurly));
						intEndIndex = intMatchCurly + 1;
					} else if (strRegExp.charAt(intEndIndex) == '+') {
						objRegExpComp.setMultiplicityBegin(1);
						intEndIndex++;
					} else if (strRegExp.charAt(intEndIndex) == '*') {
						objRegExpComp.setMultiplicityBegin(0);
						intEndIndex++;
					} else if (strRegExp.charAt(intEndIndex) == '?') {
						objRegExpComp.setMultiplicityBegin(0);
						objRegExpComp.setMultiplicityEnd(1);
						intEndIndex++;
					}
				}
			} else {/* if this is a escaped character (backslash) */
				Characters objCharacters = new Characters(strRegExp.substring(intEndIndex,
						intStartIndex + 1));
				addChild(objCharacters);
				intEndIndex = intStartIndex + 1;/* goto next character */
				if (intEndIndex < strRegExp.length()) {
					if (strRegExp.charAt(intEndIndex) == '{') {/* if a matched curly*/
						int intMatchCurly = matchDelimiter(strRegExp, intEndIndex);//get the matching close curly
						/* regrab the beginning multiplicity*/
						objCharacters.setMultiplicityBegin(parseMultiBegin(
								strRegExp, intEndIndex, intMatchCurly));
						/* regrab the end multiplicity*/
						objCharacters.setMultiplicityEnd(parseMultiEnd(
								strRegExp, intEndIndex, intMatchCurly));
						intEndIndex = intMatchCurly + 1;
					} else if (strRegExp.charAt(intEndIndex) == '+') {
						objCharacters.setMultiplicityBegin(1);
						intEndIndex++;
					} else if (strRegExp.charAt(intEndIndex) == '*') {
						objCharacters.setMultiplicityBegin(0);
						intEndIndex++;
					} else if (strRegExp.charAt(intEndIndex) == '?') {
						objCharacters.setMultiplicityBegin(0);
						objCharacters.setMultiplicityEnd(1);
						intEndIndex++;
					}
				}
			}
		}
		if (intEndIndex < strRegExp.length()) {/* if there's more characters here at the end, grab them too*/
			RegularExpressionComponent objAddComp = new Characters(strRegExp
					.substring(intEndIndex));
			addChild(objAddComp);
		}
	}

	/**
	 * checks to see if the character at the given position is escaped, i.e.
	 * preceded by an odd number of backslashes
	 * @param expression
	 * @param position
	 * @return
	 */
	protected boolean isEscaped(String expression, int position) {
		/*
		 * count the backslashes directly before the position; an odd
		 * number means the character is escaped, an even number means
		 * the backslashes only escape each other
		 */
		boolean isEscaped = false;
		int intNumBackslashes = 0;
		for (int j = position - 1; j >= 0; j--) {
			char c = expression.charAt(j);
			if (c != '\\') {
				break;
			}
			intNumBackslashes++;
		}

		if (intNumBackslashes % 2 == 1) {
			isEscaped = true;
		}
		return isEscaped;
	}

	/**
	 * locates the closing delimiter for the given starting delimiter
	 *
	 * @param expression
	 * @param startPosition
	 * @return
	 */
	protected int matchDelimiter(String expression, int startPosition)
			throws RegExpParseException {
		int intMatch = -1;

		int intStartIndex = startPosition;

		char c = expression.charAt(intStartIndex);
		int intNumParens = 0;

		for (int i = intStartIndex + 1; i <= expression.length() - 1; i++) {

			char chrI = expression.charAt(i);//the chars matching against each other

			if (c == '(' && chrI == '(' && isEscaped(expression, i) == false) {
				intNumParens++;
			} else if (c == '(' && expression.charAt(i) == ')' && isEscaped(expression, i) == false) {
				if (intNumParens == 0) {
					intMatch = i;
					break;
				}
				intNumParens--;
			} else if (c == '[' && expression.charAt(i) == ']'
					&& isEscaped(expression, i) == false) {
				intMatch = i;
				break;
			} else if (c == '{' && expression.charAt(i) == '}'
					&& isEscaped(expression, i) == false) {
				intMatch = i;
				break;
			}
		}

		if (intMatch == -1) {// no match found
			throw new RegExpParseException(MessageFormat.format(GHMessages.RegularExpressionComponent_errorMatchingCloseException, new Object[] {Character.valueOf(c)}));
		}
		return intMatch;
	}

	/**
	 * locates the delimiter needed to figure out the multiplicity begin factor
	 *
	 * @param expression
	 * @param startPosition
	 * @param endPosition
	 * @return
	 */
	protected int parseMultiBegin(String expression, int startPosition,
			int endPosition) throws RegExpParseException {
		int intMulti = -1;
		int intComma = expression.indexOf(",", startPosition + 1);

		if (intComma == -1 || intComma > endPosition) {
			intComma = endPosition;
		}

		String strBegin = expression.substring(startPosition + 1, intComma);
		try {
			intMulti = Integer.parseInt(strBegin);
		} catch (Exception e) {
			throw new RegExpParseException(GHMessages.RegularExpressionComponent_errorStartRangeException);
		}

		return intMulti;
	}

	/**
	 * locates the delimiter needed to figure out the multiplicity end factor
	 *
	 * @param expression
	 * @param startPosition
	 * @param endPosition
	 * @return
	 */
	protected int parseMultiEnd(String expression, int startPosition,
			int endPosition) throws RegExpParseException {
		int intMulti = -1;
		int intComma = expression.indexOf(",", startPosition + 1);

		if (intComma == -1 || intComma > endPosition) {
			intComma = startPosition;
		}

		String strEnd = expression.substring(intComma + 1, endPosition);

		if (strEnd.length() > 0) {
			try {
				intMulti = Integer.parseInt(strEnd);
			} catch (Exception e) {
				throw new RegExpParseException(GHMessages.RegularExpressionComponent_errorEndRangeException);
			}
		}

		return intMulti;
	}

	/**
	 * looks for those characters as defined by the character array and starting position
	 *
	 * @param string
	 * @param delims
	 * @param startIndex
	 * @return
	 */
	protected int indexOfAny(String string, char[] delims, int startIndex) {
		int lowestIndex = -1;
		if (delims.length > 0) {
			for (int i = 0; i < delims.length; i++) {
				int index = string.substring(startIndex).indexOf(delims[i]);//get the index of your substring
				if (index != -1) {
					if (lowestIndex == -1) {
						lowestIndex = index;
					} else if (index < lowestIndex) {
						lowestIndex = index;
					}
				}
			}
		}
		if (lowestIndex != -1) {
			lowestIndex += startIndex;//(useful for grabbing next ones)
		}
		return lowestIndex;
	}

	/**
	 * retrieves a random multiplicity value based on the begin and end factors
	 *
	 * @return
	 */
	protected int getRandomMultiplicity() {
		int intMultiplicity = 1;
		if (getMultiplicityBegin() != -1) {
			if ((getMultiplicityBegin() == 0) && (getMultiplicityEnd() == 1)) {
				boolean blnRandom = getRandom().nextBoolean();
				intMultiplicity = (blnRandom == true) ? 1 : 0;
			} else if ((getMultiplicityBegin() == 0)
					&& (getMultiplicityEnd() == -1)) {
				intMultiplicity = getRandom().nextInt(MAX_RANDOM_STRING_LENGTH);
			} else if ((getMultiplicityBegin() == 1)
					&& (getMultiplicityEnd() == -1)) {
				intMultiplicity = getRandom().nextInt(1,
						MAX_RANDOM_STRING_LENGTH);
			} else {
				intMultiplicity = getRandom().nextInt(getMultiplicityBegin(),
						(getMultiplicityEnd() == -1) ? getMultiplicityBegin() + MAX_RANDOM_STRING_LENGTH : getMultiplicityEnd());
			}
		}
		return intMultiplicity;
	}

	/**
	 * using recursion the original regular expression is regenerated including all characters regardless of escaped or forced delimiters
	 *
	 * @return
	 */
	@Override
	public String toString()
	{
		String strComponents = "";
		/*
		 * anchor at the beginning of the string
		 */
		if (isMustBeginWith() == true) {
			strComponents += "^";
		}
		strComponents += getOpenDelimiter();
		strComponents += getInnerString();
		for (int i = 0; i < getChildren().size(); i++) {
			RegularExpressionComponent objComponent = getChildren().get(i);
			String strSub = objComponent.toString();
			strComponents += strSub;
		}
		strComponents += getCloseDelimiter();
		/*
		 * handle the multiplicty differently depending on if it is optional or
		 * unlimited (?, *, +), or has a fixed multiplicity {#,#}
		 */
		if (getMultiplicityBegin() != -1) {
			if ((getMultiplicityBegin() == 0) && (getMultiplicityEnd() == 1)) {
				strComponents += "?";
			} else if ((getMultiplicityBegin() == 0)
					&& (getMultiplicityEnd() == -1)) {
				strComponents += "*";
			} else if ((getMultiplicityBegin() == 1)
					&& (getMultiplicityEnd() == -1)) {
				strComponents += "+";
			} else {
				strComponents += "{" + getMultiplicityBegin();
				if (getMultiplicityEnd() == -1) {
					strComponents += ",";
				} else if (getMultiplicityEnd() != getMultiplicityBegin()) {
					strComponents += "," + getMultiplicityEnd();
				}
				strComponents += "}";
			}
		}
		/*
		 * anchor at the end of the string
		 */
		if (isMustEndWith() == true) {
			strComponents += "$";
		}
		return strComponents;
	}

	/**
	 * Construct a value based on the regular expression and the given number.
	 * If the value is already taken, further numbers starting at 1 are tried.
	 *
	 * @param existing tells whether a value is already taken
	 * @param regex
	 * @param id number that is to be padded
	 * @return String in the format of the regex, or null if none could be constructed
	 */
	public static String getValue( Predicate<String> existing, String regex, Number id ) throws RegExpParseException
	{
		String v = getValue(regex, id);

		long n = 1;
		while( v != null && existing.apply(v) ) {
			// value is already taken, get next one
			v = getValue(regex, n++);
		}

		return v;
	}

	private static String padZero( String part, int length )
	{
		while( part.length() < length ) {
			part = "0" + part;
		}

		return part;
	}

	private static int asInt( String string, int fallback )
	{
		try {
			return Integer.parseInt(string);
		} catch (Throwable e) {
			// not a number, use the fallback
		}

		return fallback;
	}

	/**
	 * Construct a value based on the regular expression and the given number.
	 * The first digit part of the regex is replaced by the zero-padded number.
	 *
	 * @param regex
	 * @param id number that is to be padded
	 * @return String in the format of the regex, or null if none could be constructed
	 */
	public static String getValue( String regex, Number id ) throws RegExpParseException
	{
		if (regex != null) {
			String part = Long.toString(id.longValue());

			Matcher m = Pattern.compile("(?:\\\\d|\\[.*?(?:0-9|\\\\d).*?\\])(?:\\+|\\*|\\{(\\d+)(?:\\}|,\\d+\\}))?").matcher(regex);
			if( m.find() ) {
				int length = asInt(m.group(1), 0);
				String regularExpression = regex.substring(0, m.start()) + padZero(part, length) + regex.substring(m.end());
				String value = getValue(regularExpression);
				if( value != null && new jregex.Pattern(regex).matches(value) ) {
					return value;
				}
			}
		}

		return null;
	}

	/**
	 * Construct a random value based on the regular expression.
	 *
	 * @param regex
	 * @return
	 * @throws RegExpParseException
	 */
	public static String getValue( String regex ) throws RegExpParseException
	{
		return new RegularExpressionComponent(regex).generateRandomString();
	}
}
