/*
 * Parses a regular expression string into a tree of character runs, and generates random strings
 * that fit it. Unescaped pipes split the input into an Alternation child that holds one Characters
 * node per clause. Otherwise characters are pushed onto a list. Each quantifier pops the last
 * character into its own child node carrying the multiplicity, then opens a fresh empty child that
 * collects whatever follows. getCharArray flattens the tree back into order, and
 * generateRandomString walks it, repeating each node's own characters before visiting its
 * children.
 */
package com.talnoro.utils.regexparser;

import java.util.ArrayList;
import java.util.List;

public class Characters extends RegularExpressionComponent {

	/**
	 * Created lazily by getCharacters, so callers that go through that accessor never see null;
	 * push and pop use it as a stack.
	 */
	private List<RegularExpressionCharacter> m_characters = null;

	public Characters() {
	}

	public Characters(String regularExpression) throws RegExpParseException {
		this();
		parse(regularExpression);
	}

	public List<RegularExpressionCharacter> getCharacters() {
		if (m_characters == null) {
			m_characters = new ArrayList<RegularExpressionCharacter>();
		}
		return m_characters;
	}

	@Override
	public String getRegExpType() {
		return "Characters";	
	}
	
	@Override
	public void parse(String strRegExp) throws RegExpParseException {
		
		// check for alternation:
		int i = 0;
		int intStart = 0;
		int intEnd = 0;
		int intSearch = 0;
		boolean isAlternation = false;
		
		Alternation altComp = null; 
		// Scans for every pipe starting at intSearch, while intEnd marks where the current clause
		// begins. For "ab|cd", the pipe at index 2 yields the clause "ab" and sets intEnd to 3,
		// which leaves "cd" for the remainder branch below.
		while ((intStart = strRegExp.indexOf("|",intSearch)) != -1) {
			// Escaped pipes are skipped but stay part of the current clause
			intSearch = intStart + 1;
			if (!isEscaped(strRegExp, intStart)) {
				isAlternation = true;
				if (altComp == null) {
					altComp = new Alternation();
					// Only one Alternation node is created per call and it is added to this node
					// once; every clause becomes its child.
					addChild(altComp);
				}

				//All the alternation clauses are assumed to be words
				String strAlternative = strRegExp.substring(intEnd, intStart);
				// Each clause is parsed recursively. It cannot contain an unescaped pipe, so the
				// nested parse goes straight to the character loop.
				altComp.addChild(new Characters(strAlternative));
				intEnd = intStart + 1;
			}
		}
		
		if (!isAlternation) {
		
			// Wrap any failure in a RegExpParseException
			try{
				// Recursively find characters:
		
				char [] chrEscapedChar = new char[2];
				chrEscapedChar[0] = '\\';
				// objCharacters is the node currently receiving characters. It starts as this node
				// and moves down to each newly opened child after a quantifier, so the result is a
				// chain of nested nodes.
				Characters objCharacters = this;
				for (i = 0; i < strRegExp.length(); i++) {
					char chr = strRegExp.charAt(i);
					if (chr == '\\') {
						// A backslash and the character after it are pushed as one two-character
						// entry, and the index skips both. A trailing backslash makes charAt
						// throw, and the catch below turns that into a RegExpParseException.
						chrEscapedChar[1] = strRegExp.charAt(i + 1);
						objCharacters.push(strRegExp.substring(i, i + 2));
						i++;
					} else if (chr == '+') {
						// Get the last character and take it out of this particular character set as well
						RegularExpressionCharacter c = objCharacters.pop();
						String strChar = c.getCharacter();
						// Trace for "ab+c": a and b are pushed, then '+' pops b into a child with
						// a minimum multiplicity of 1. An empty sibling then becomes current and
						// receives c, so this node holds [a] with the b child and the c child.
						Characters objNewCharacters = new Characters(strChar);
						objNewCharacters.setMultiplicityBegin(1);
						objCharacters.addChild(objNewCharacters);
						objNewCharacters = new Characters();
						objCharacters.addChild(objNewCharacters);
						// Later characters go into the new empty node, so in getCharArray order
						// they stay after the quantified character.
						objCharacters = objNewCharacters;
					} else if (chr == '*') {
						RegularExpressionCharacter c = objCharacters.pop();
						String strChar = c.getCharacter();
						Characters objNewCharacters = new Characters(strChar);
						// A star sets only the lower bound, to 0; no upper bound is set here.
						objNewCharacters.setMultiplicityBegin(0);
						objCharacters.addChild(objNewCharacters);
						objNewCharacters = new Characters();
						objCharacters.addChild(objNewCharacters);
						objCharacters = objNewCharacters;
					} else if (chr == '?') {
						RegularExpressionCharacter c = objCharacters.pop();
						String strChar = c.getCharacter();
						Characters objNewCharacters = new Characters(strChar);
						objNewCharacters.setMultiplicityBegin(0);
						// '?' limits the popped character to zero or one occurrence by setting
						// both bounds.
						objNewCharacters.setMultiplicityEnd(1);
						objCharacters.addChild(objNewCharacters);
						objNewCharacters = new Characters();
						objCharacters.addChild(objNewCharacters);
						objCharacters = objNewCharacters;
					} else if (chr == '{') {
						RegularExpressionCharacter c = objCharacters.pop();
						String strChar = c.getCharacter();
						Characters objNewCharacters = new Characters(strChar);
						// matchDelimiter gives the index of the closing brace, and both bounds are
						// parsed from the text between i and that index. i then jumps to the
						// closing brace, so the loop's increment resumes just after it.
						int intMatchCurly = objCharacters.matchDelimiter(strRegExp, i);
						objNewCharacters.setMultiplicityBegin(objCharacters.parseMultiBegin(strRegExp, i, intMatchCurly));
						objNewCharacters.setMultiplicityEnd(objCharacters.parseMultiEnd(strRegExp, i, intMatchCurly));
						i = intMatchCurly;
						objCharacters.addChild(objNewCharacters);
						objNewCharacters = new Characters();
						objCharacters.addChild(objNewCharacters);
						objCharacters = objNewCharacters;					
					} else {
						objCharacters.push(chr + "");
					}
				}
			} catch (Exception e) {
				// Parse exceptions from nested parsing are rethrown unchanged, and any other
				// exception, such as an index out of range, is wrapped. As a result the character
				// loop reports failures only as RegExpParseException.
				if (e instanceof RegExpParseException) {
					throw ((RegExpParseException)e);
				} else {
					throw (new RegExpParseException (e));
				}
			}
			
		} else {
			// Use the remainder of the string
			
			//All the alternation clauses are assumed to be words
			altComp.addChild(new Characters(strRegExp.substring(intEnd)));
		}
	}
	
	@Override
	protected String getInnerString() {
		// Reuses the flattened character list, so nested quantified nodes appear in their original
		// order but without their quantifiers.
		return characterStringToString(getCharArray());
	}
	
	/**
	 * Concatenates each entry's getCharacter text in list order; an empty list gives an empty
	 * string.
	 */
	public String characterStringToString(List<RegularExpressionCharacter> arrChars) {
		String strReturn = "";
		
		// Now loop through all these characters and pull them out in order:
		for (int i = 1; i <= arrChars.size(); i++) {
			RegularExpressionCharacter chr = arrChars.get(i - 1);
			String strChar = chr.getCharacter();
			strReturn += strChar;
		}
		return strReturn;
	}
	
	@Override
	public String generateRandomString() {
		// Check the multiplicity and generate the number of given copies
		int intMultiplicity = getRandomMultiplicity();
		String strReturn = "";
		for (int i = 0; i < intMultiplicity; i++) {
			strReturn += getRandomCharacterStringToString(getCharacters());
		}
		
		// Also loop through the children:
		for (int i = 0; i < getChildren().size(); i++) {
			RegularExpressionComponent objComponent = getChildren().get(i);
			strReturn += objComponent.generateRandomString();
		}
		return strReturn;
	}

	/**
	 * This node's own characters come first, followed by each child's flattened list in child
	 * order; a child that returns null is skipped.
	 */
	@Override
	public List<RegularExpressionCharacter> getCharArray() {
		// Loop through this object's domain:
		List<RegularExpressionCharacter> arrChars = new ArrayList<RegularExpressionCharacter>();
		if (getCharacters() != null) {
			List<RegularExpressionCharacter> arrCurrentString = getCharacters();
			for (int i = 0; i < arrCurrentString.size(); i++) {
				RegularExpressionCharacter c = arrCurrentString.get(i);
				arrChars.add(c);
			}
		}
		
		// now include the results of all the children:
		for (int i = 0; i < getChildren().size(); i++) {
			RegularExpressionComponent objComponent = getChildren().get(i);
			List<RegularExpressionCharacter> arrCompChars = objComponent.getCharArray();
			if (arrCompChars != null) {
				for (int j = 0; j < arrCompChars.size(); j++) {
					RegularExpressionCharacter c = arrCompChars.get(j);
					arrChars.add(c);
				}
			}
		}
		return arrChars;
		
	}
	
	public void push(String expressionChar) {
		// The text is converted through getRegExpCharacterFromString, so a backslash pair from
		// parse is stored as a single entry.
		RegularExpressionCharacter regExpChar = RegularExpressionCharacter.getRegExpCharacterFromString(expressionChar);
		getCharacters().add(regExpChar);
	}
	
	public RegularExpressionCharacter pop() {
		// Popping an empty list returns Unknown instead of throwing. This happens when a
		// quantifier starts the expression or directly follows another quantifier, because the
		// current node is then the fresh empty child.
		RegularExpressionCharacter chr = RegularExpressionCharacter.Unknown;
		if (getCharacters().size() > 0) {
			chr = getCharacters().remove(getCharacters().size() - 1);
		}
		return chr;
	}
	
	public String getRandomCharacter() {
		// Each getRandom helper draws one character uniformly from its ExtendedRandom array, using
		// an index from 0 up to, but not including, the array length.
		int intRandom = getRandom().nextInt(ExtendedRandom.ALL_CHARS.length);
		char c = ExtendedRandom.ALL_CHARS[intRandom];
		return c + "";
	}
	
	public String getRandomWord() {
		String strRandom = "";
		int intRandomChar = getRandom().nextInt(ExtendedRandom.ALPHANUMERIC_CHARS.length);
		char c = ExtendedRandom.ALPHANUMERIC_CHARS[intRandomChar];
		strRandom += c;
		return strRandom;
	}
	
	public String getRandomNegatedWord() {
		String strRandom = "";
		int intRandomChar = getRandom().nextInt(ExtendedRandom.NEGATED_ALPHANUMERIC_CHARS.length);
		char c = ExtendedRandom.NEGATED_ALPHANUMERIC_CHARS[intRandomChar];
		strRandom += c;
		return strRandom;
	}
	
	public String getRandomDigits() {
		String strRandom = "";
		int intRandomChar = getRandom().nextInt(ExtendedRandom.DIGIT_CHARS.length);
		char c = ExtendedRandom.DIGIT_CHARS[intRandomChar];
		strRandom += c;
		return strRandom;
	}
	
	public String getRandomWhitespace() {
		String strRandom = "";
		int intRandomChar = getRandom().nextInt(ExtendedRandom.SPACE_CHARS.length);
		char c = ExtendedRandom.SPACE_CHARS[intRandomChar];
		strRandom += c;
		return strRandom;
	}
	
	public String getRandomNegatedDigits() {
		String strRandom = "";
		int intRandomChar = getRandom().nextInt(ExtendedRandom.NEGEATED_DIGIT_CHARS.length);
		char c = ExtendedRandom.NEGEATED_DIGIT_CHARS[intRandomChar];
		strRandom += c;
		return strRandom;
	}
	
	public String getRandomNegatedWhitespace() {
		String strRandom = "";
		int intRandomChar = getRandom().nextInt(ExtendedRandom.NEGATED_SPACE_CHARS.length);
		char c = ExtendedRandom.NEGATED_SPACE_CHARS[intRandomChar];
		strRandom += c;
		return strRandom;
	}

	/**
	 * Entries are compared by getHashCode against the named constants. Class escapes draw a random
	 * character, escaped metacharacters give their literal symbol, WholeWord gives nothing, and
	 * anything else falls back to getCharacter.
	 */
	public String getRandomCharacterStringToString(List<RegularExpressionCharacter> arrChars) {
		String strReturn = "";
		
		// Now loop through all these characters and pull them out in order:
		for (int i = 1; i <= arrChars.size(); i++) {
			RegularExpressionCharacter chr = arrChars.get(i - 1);
			String strChar;
			if (chr.getHashCode() == RegularExpressionCharacter.AnyChar.getHashCode()) {
				strChar = getRandomCharacter();
			} else if (chr.getHashCode() == RegularExpressionCharacter.Period.getHashCode()) {
				strChar = ".";
			} else if (chr.getHashCode() == RegularExpressionCharacter.Asterisk.getHashCode()) {
				strChar = "*";
			} else if (chr.getHashCode() == RegularExpressionCharacter.Plus.getHashCode()) {
				strChar = "+";
			} else if (chr.getHashCode() == RegularExpressionCharacter.Question.getHashCode()) {
				strChar = "?";
			} else if (chr.getHashCode() == RegularExpressionCharacter.LeftParen.getHashCode()) {
				strChar = "(";
			} else if (chr.getHashCode() == RegularExpressionCharacter.RightParen.getHashCode()) {
				strChar = ")";
			} else if (chr.getHashCode() == RegularExpressionCharacter.LeftCurly.getHashCode()) {
				strChar = "{";
			} else if (chr.getHashCode() == RegularExpressionCharacter.RightCurly.getHashCode()) {
				strChar = "}";
			} else if (chr.getHashCode() == RegularExpressionCharacter.LeftSquare.getHashCode()) {
				strChar = "[";
			} else if (chr.getHashCode() == RegularExpressionCharacter.RightSquare.getHashCode()) {
				strChar = "]";
			} else if (chr.getHashCode() == RegularExpressionCharacter.DoubleQuote.getHashCode()) {
				strChar = "\"";
			} else if (chr.getHashCode() == RegularExpressionCharacter.AnyWord.getHashCode()) {
				strChar = getRandomWord();
			} else if (chr.getHashCode() == RegularExpressionCharacter.AnyDigit.getHashCode()) {
				strChar = getRandomDigits();
			} else if (chr.getHashCode() == RegularExpressionCharacter.AnyWhitespace.getHashCode()) {
				strChar = getRandomWhitespace();
			} else if (chr.getHashCode() == RegularExpressionCharacter.NegatedAnyWord.getHashCode()) {
				strChar = getRandomNegatedWord();
			} else if (chr.getHashCode() == RegularExpressionCharacter.NegatedAnyDigit.getHashCode()) {
				strChar = getRandomNegatedDigits();
			} else if (chr.getHashCode() == RegularExpressionCharacter.NegatedAnyWhitespace.getHashCode()) {
				strChar = getRandomNegatedWhitespace();
 			} else if (chr.getHashCode() == RegularExpressionCharacter.WholeWord.getHashCode()) {
				strChar = "";
			} else {
				strChar = chr.getCharacter(); 
			}
			strReturn += strChar;
		}
		return strReturn;
	}
}
