/*
 * Defines a closed set of shared constants, one per regular-expression token. Each constant pairs
 * the form written in a pattern (character) with the text it stands for (string) and a numeric
 * code. The private constructor means these constants are the only instances, so callers can
 * compare them with ==. Lookups scan REGISTERED_CHARACTERS: getRegExpCharacter matches the pattern
 * form and getRegExpString matches the text form. getRegExpCharacterFromString tries an explicit
 * chain of comparisons first, then falls back to getRegExpString, and returns Unknown rather than
 * null when nothing matches.
 */
package com.talnoro.utils.regexparser;

/**
 * A class to represent special characters within a regular expression.
 * This class makes use of the constant object pattern to ensure that
 * only one instance of a particular special character exists.   
 */
public class RegularExpressionCharacter {
	
	/**
	 * Quantifiers keep the bare symbol in both fields. Their literal counterparts Asterisk, Plus
	 * and Question share the same string but carry a backslash-escaped character, so only the
	 * character field tells them apart.
	 */
	public static final RegularExpressionCharacter ZeroOrMore = new RegularExpressionCharacter(0, "*", "*");
	public static final RegularExpressionCharacter OneOrMore = new RegularExpressionCharacter(1, "+", "+");
	public static final RegularExpressionCharacter Optional = new RegularExpressionCharacter(2, "?", "?");
	
	/**
	 * The Java literal "\\w" is the two-character text backslash-w, and both fields hold it
	 * unchanged. A pattern-form lookup and a text-form lookup therefore find these classes by the
	 * same input.
	 */
	public static final RegularExpressionCharacter AnyWord = new RegularExpressionCharacter(3, "\\w", "\\w");
	public static final RegularExpressionCharacter NegatedAnyWord = new RegularExpressionCharacter(4, "\\W", "\\W");
	public static final RegularExpressionCharacter AnyWhitespace = new RegularExpressionCharacter(5, "\\s", "\\s");
	public static final RegularExpressionCharacter NegatedAnyWhitespace = new RegularExpressionCharacter(6, "\\S", "\\S");
	public static final RegularExpressionCharacter AnyDigit = new RegularExpressionCharacter(7, "\\d", "\\d");
	public static final RegularExpressionCharacter NegatedAnyDigit = new RegularExpressionCharacter(8, "\\D", "\\D");
	
	/**
	 * Letters need no escaping, so both fields are the letter itself. getRegExpCharacterFromString
	 * has no explicit branch for them and reaches them only through its getRegExpString fallback.
	 */
	public static final RegularExpressionCharacter a = new RegularExpressionCharacter(9, "a", "a");
	public static final RegularExpressionCharacter b = new RegularExpressionCharacter(10, "b", "b");
	public static final RegularExpressionCharacter c = new RegularExpressionCharacter(11, "c", "c");
	public static final RegularExpressionCharacter d = new RegularExpressionCharacter(12, "d", "d");
	public static final RegularExpressionCharacter e = new RegularExpressionCharacter(13, "e", "e");
	public static final RegularExpressionCharacter f = new RegularExpressionCharacter(14, "f", "f");
	public static final RegularExpressionCharacter g = new RegularExpressionCharacter(15, "g", "g");
	public static final RegularExpressionCharacter h = new RegularExpressionCharacter(16, "h", "h");
	public static final RegularExpressionCharacter i = new RegularExpressionCharacter(17, "i", "i");
	public static final RegularExpressionCharacter j = new RegularExpressionCharacter(18, "j", "j");
	public static final RegularExpressionCharacter k = new RegularExpressionCharacter(19, "k", "k");
	public static final RegularExpressionCharacter l = new RegularExpressionCharacter(20, "l", "l");
	public static final RegularExpressionCharacter m = new RegularExpressionCharacter(21, "m", "m");
	public static final RegularExpressionCharacter n = new RegularExpressionCharacter(22, "n", "n");
	public static final RegularExpressionCharacter o = new RegularExpressionCharacter(23, "o", "o");
	public static final RegularExpressionCharacter p = new RegularExpressionCharacter(24, "p", "p");
	public static final RegularExpressionCharacter q = new RegularExpressionCharacter(25, "q", "q");
	public static final RegularExpressionCharacter r = new RegularExpressionCharacter(26, "r", "r");
	public static final RegularExpressionCharacter s = new RegularExpressionCharacter(27, "s", "s");
	public static final RegularExpressionCharacter t = new RegularExpressionCharacter(28, "t", "t");
	public static final RegularExpressionCharacter u = new RegularExpressionCharacter(29, "u", "u");
	public static final RegularExpressionCharacter v = new RegularExpressionCharacter(30, "v", "v");
	public static final RegularExpressionCharacter w = new RegularExpressionCharacter(31, "w", "w");
	public static final RegularExpressionCharacter x = new RegularExpressionCharacter(32, "x", "x");
	public static final RegularExpressionCharacter y = new RegularExpressionCharacter(33, "y", "y");
	public static final RegularExpressionCharacter z = new RegularExpressionCharacter(34, "z", "z");
	
	public static final RegularExpressionCharacter A = new RegularExpressionCharacter(35, "A", "A");
	public static final RegularExpressionCharacter B = new RegularExpressionCharacter(36, "B", "B");
	public static final RegularExpressionCharacter C = new RegularExpressionCharacter(37, "C", "C");
	public static final RegularExpressionCharacter D = new RegularExpressionCharacter(38, "D", "D");
	public static final RegularExpressionCharacter E = new RegularExpressionCharacter(39, "E", "E");
	public static final RegularExpressionCharacter F = new RegularExpressionCharacter(40, "F", "F");
	public static final RegularExpressionCharacter G = new RegularExpressionCharacter(41, "G", "G");
	public static final RegularExpressionCharacter H = new RegularExpressionCharacter(42, "H", "H");
	public static final RegularExpressionCharacter I = new RegularExpressionCharacter(43, "I", "I");
	public static final RegularExpressionCharacter J = new RegularExpressionCharacter(44, "J", "J");
	public static final RegularExpressionCharacter K = new RegularExpressionCharacter(45, "K", "K");
	public static final RegularExpressionCharacter L = new RegularExpressionCharacter(46, "L", "L");
	public static final RegularExpressionCharacter M = new RegularExpressionCharacter(47, "M", "M");
	public static final RegularExpressionCharacter N = new RegularExpressionCharacter(48, "N", "N");
	public static final RegularExpressionCharacter O = new RegularExpressionCharacter(49, "O", "O");
	public static final RegularExpressionCharacter P = new RegularExpressionCharacter(50, "P", "P");
	public static final RegularExpressionCharacter Q = new RegularExpressionCharacter(51, "Q", "Q");
	public static final RegularExpressionCharacter R = new RegularExpressionCharacter(52, "R", "R");
	public static final RegularExpressionCharacter S = new RegularExpressionCharacter(53, "S", "S");
	public static final RegularExpressionCharacter T = new RegularExpressionCharacter(54, "T", "T");
	public static final RegularExpressionCharacter U = new RegularExpressionCharacter(55, "U", "U");
	public static final RegularExpressionCharacter V = new RegularExpressionCharacter(56, "V", "V");
	public static final RegularExpressionCharacter W = new RegularExpressionCharacter(57, "W", "W");
	public static final RegularExpressionCharacter X = new RegularExpressionCharacter(58, "X", "X");
	public static final RegularExpressionCharacter Y = new RegularExpressionCharacter(59, "Y", "Y");
	public static final RegularExpressionCharacter Z = new RegularExpressionCharacter(60, "Z", "Z");
	
	/**
	 * Matches any character. Its text form "." is also the text form of Period, whose pattern form
	 * is the escaped "\\.", so a text lookup of "." lands on Period instead.
	 */
	public static final RegularExpressionCharacter AnyChar = new RegularExpressionCharacter(61, ".", ".");
	
	/**
	 * Digit literals are plain in both fields. Unlike letters, each one also has its own explicit
	 * branch in getRegExpCharacterFromString.
	 */
	public static final RegularExpressionCharacter Zero = new RegularExpressionCharacter(62, "0", "0");
	public static final RegularExpressionCharacter One = new RegularExpressionCharacter(63, "1", "1");
	public static final RegularExpressionCharacter Two = new RegularExpressionCharacter(64, "2", "2");
	public static final RegularExpressionCharacter Three = new RegularExpressionCharacter(65, "3", "3");
	public static final RegularExpressionCharacter Four = new RegularExpressionCharacter(66, "4", "4");
	public static final RegularExpressionCharacter Five = new RegularExpressionCharacter(67, "5", "5");
	public static final RegularExpressionCharacter Six = new RegularExpressionCharacter(68, "6", "6");
	public static final RegularExpressionCharacter Seven = new RegularExpressionCharacter(69, "7", "7");
	public static final RegularExpressionCharacter Eight = new RegularExpressionCharacter(70, "8", "8");
	public static final RegularExpressionCharacter Nine = new RegularExpressionCharacter(71, "9", "9");
	
	public static final RegularExpressionCharacter Tilda = new RegularExpressionCharacter(72, "~", "~");
	public static final RegularExpressionCharacter BackQuote = new RegularExpressionCharacter(73, "`", "`");
	public static final RegularExpressionCharacter Exclamation = new RegularExpressionCharacter(74, "!", "!");
	public static final RegularExpressionCharacter At = new RegularExpressionCharacter(75, "@", "@");
	public static final RegularExpressionCharacter Sharp = new RegularExpressionCharacter(76, "#", "#");
	public static final RegularExpressionCharacter Dollar = new RegularExpressionCharacter(77, "$", "$");
	public static final RegularExpressionCharacter Percent = new RegularExpressionCharacter(78, "%", "%");
	public static final RegularExpressionCharacter Caret = new RegularExpressionCharacter(79, "^", "^");
	public static final RegularExpressionCharacter Ampersand = new RegularExpressionCharacter(80, "&", "&");
	/**
	 * From here the metacharacters carry a backslash-escaped pattern form and the bare symbol as
	 * their string. For example, Asterisk is found by getRegExpCharacter("\\*") and by
	 * getRegExpString("*"), though the latter only because Asterisk sits after ZeroOrMore in the
	 * array.
	 */
	public static final RegularExpressionCharacter Asterisk = new RegularExpressionCharacter(81, "\\*", "*");
	public static final RegularExpressionCharacter LeftParen = new RegularExpressionCharacter(82, "\\(", "(");
	public static final RegularExpressionCharacter RightParen = new RegularExpressionCharacter(83, "\\)", ")");
	public static final RegularExpressionCharacter Hyphen = new RegularExpressionCharacter(84, "-", "-");
	public static final RegularExpressionCharacter Underscore = new RegularExpressionCharacter(85, "_", "_");
	public static final RegularExpressionCharacter Plus = new RegularExpressionCharacter(86, "\\+", "+");
	public static final RegularExpressionCharacter Equals = new RegularExpressionCharacter(87, "=", "=");
	public static final RegularExpressionCharacter LeftCurly = new RegularExpressionCharacter(88, "\\{", "{");
	public static final RegularExpressionCharacter RightCurly = new RegularExpressionCharacter(89, "\\}", "}");
	public static final RegularExpressionCharacter LeftSquare = new RegularExpressionCharacter(90, "\\[", "[");
	public static final RegularExpressionCharacter RightSquare = new RegularExpressionCharacter(91, "\\]", "]");
	public static final RegularExpressionCharacter Pipe = new RegularExpressionCharacter(92, "\\|", "|");
	/**
	 * The Java literal "\\\\" is two backslash characters, the escaped pattern form. The string
	 * "\\" is a single backslash.
	 */
	public static final RegularExpressionCharacter Backslash = new RegularExpressionCharacter(93, "\\\\", "\\");
	public static final RegularExpressionCharacter Colon = new RegularExpressionCharacter(94, ":", ":");
	public static final RegularExpressionCharacter Semicolon = new RegularExpressionCharacter(95, ";", ";");
	public static final RegularExpressionCharacter DoubleQuote = new RegularExpressionCharacter(96, "\"", "\"");
	public static final RegularExpressionCharacter SingleQuote = new RegularExpressionCharacter(97, "'", "'");
	public static final RegularExpressionCharacter LeftAngle = new RegularExpressionCharacter(98, "<", "<");
	public static final RegularExpressionCharacter RightAngle = new RegularExpressionCharacter(99, ">", ">");
	public static final RegularExpressionCharacter Comma = new RegularExpressionCharacter(100, ",", ",");
	public static final RegularExpressionCharacter Period = new RegularExpressionCharacter(101, "\\.", ".");
	public static final RegularExpressionCharacter Question = new RegularExpressionCharacter(102, "\\?", "?");
	public static final RegularExpressionCharacter ForwardSlash = new RegularExpressionCharacter(103, "/", "/");
	
	/**
	 * For these four, the pattern form is backslash plus a letter, while the string holds the
	 * actual control character. A real newline character therefore resolves through
	 * getRegExpString, and the two-character "\\n" resolves through getRegExpCharacter.
	 */
	public static final RegularExpressionCharacter FormFeed = new RegularExpressionCharacter(104, "\\f", "\f");
	public static final RegularExpressionCharacter Newline = new RegularExpressionCharacter(105, "\\n", "\n");
	public static final RegularExpressionCharacter CarriageReturn = new RegularExpressionCharacter(106, "\\r", "\r");
	public static final RegularExpressionCharacter Tab = new RegularExpressionCharacter(107, "\\t", "\t");
	/**
	 * Unlike the control characters above, both fields keep the two-character backslash-b text
	 * rather than a backspace character.
	 */
	public static final RegularExpressionCharacter WholeWord = new RegularExpressionCharacter(108, "\\b", "\\b");
	public static final RegularExpressionCharacter Space = new RegularExpressionCharacter(109, " ", " ");
	
	/**
	 * Both fields are empty, so any lookup of "" resolves here. It is also the default result of
	 * getRegExpCharacterFromString.
	 */
	public static final RegularExpressionCharacter Unknown = new RegularExpressionCharacter(110, "", "");
	
	/**
	 * Must be declared after the constants, because static fields initialise in textual order and
	 * an earlier array would capture nulls. The order matches declaration, so each constant's code
	 * equals its index: REGISTERED_CHARACTERS[81] is Asterisk. Order also decides ties in the
	 * lookups below, where later entries win.
	 */
	public static final RegularExpressionCharacter[] REGISTERED_CHARACTERS = new RegularExpressionCharacter[] {
		ZeroOrMore,
		OneOrMore,
		Optional,
		
		AnyWord,
		NegatedAnyWord,
		AnyWhitespace,
		NegatedAnyWhitespace,
		AnyDigit,
		NegatedAnyDigit,
		
		a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z,
		A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z,
		
		AnyChar,
		
		Zero, One, Two, Three, Four, Five, Six, Seven, Eight, Nine,
		
		Tilda, BackQuote, Exclamation, At, Sharp, Dollar, Percent, Caret,
		Ampersand, Asterisk, LeftParen, RightParen, Hyphen, Underscore, Plus, Equals, 
		LeftCurly, RightCurly, LeftSquare, RightSquare, Pipe, Backslash, Colon, Semicolon,
		DoubleQuote, SingleQuote, LeftAngle, RightAngle, Comma, Period, Question, ForwardSlash,
		
		FormFeed, Newline, CarriageReturn, Tab, WholeWord, Space,
		Unknown,
	};
	
	/**
	 * Obtain a RegularExpressionCharacter object based on the character value of that
	 * object ("*", "+", "\\w", etc.).
	 * @param character
	 * 		The character to find.
	 * @return
	 * 		The corresponding RegularExpressionCharacter object. 
	 */
	public static RegularExpressionCharacter getRegExpCharacter(String character) {
		// Scans the whole array without stopping and keeps the last match. The result is null if
		// nothing matches, including for a null argument, since String.equals(null) is false. Each
		// pattern form is distinct, so the tie rule never applies here: "*" gives ZeroOrMore and
		// "\\*" gives Asterisk.
		RegularExpressionCharacter regExpChar = null;
		for (int i = 0; i < REGISTERED_CHARACTERS.length; i++) {
			RegularExpressionCharacter newChar = REGISTERED_CHARACTERS[i];
			if (newChar.getCharacter().equals(character)) {
				regExpChar = newChar;
			}
		}
		return regExpChar;
	}
	
	/**
	 * Obtain a RegularExpressionCharacter object based on the string value of that
	 * object ("*", "+", "\\w", etc.).
	 * @param character
	 * 		The string to find.
	 * @return
	 * 		The corresponding RegularExpressionCharacter object. 
	 */
	public static RegularExpressionCharacter getRegExpString(String character) {
		// Same last-match scan over the text form, where ties do occur. "*", "+", "?" and "." are
		// each shared by two constants, and the later one wins, so "*" yields Asterisk rather than
		// ZeroOrMore, and "." yields Period rather than AnyChar. "" yields Unknown, and no match
		// yields null.
		RegularExpressionCharacter regExpChar = null;
		for (int i = 0; i < REGISTERED_CHARACTERS.length; i++) {
			RegularExpressionCharacter newChar = REGISTERED_CHARACTERS[i];
			if (newChar.getString().equals(character)) {
				regExpChar = newChar;
			}
		}
		return regExpChar;
	}
	
	/**
	 * Obtain a RegularExpressionCharacter based on the String representation
	 * of that RegularExpressionCharacter. For example, "A" returns the same
	 * RegularExpressionCharacter as RegularExpressionCharacter.A.  
	 * @param strChar
	 * 		The string representation.
	 * @return
	 * 		The associated RegularExpressionCharacter
	 */
	public static RegularExpressionCharacter getRegExpCharacterFromString(String strChar) {
		// Unknown is the fallback, so this method never returns null. A null argument throws
		// NullPointerException at the first equals call.
		RegularExpressionCharacter chr = Unknown;
		
		// The chain compares against the pattern form, so bare metacharacters map to their
		// operator meaning. For example, "+" gives OneOrMore while "\\+" gives Plus, and "." gives
		// AnyChar while "\\." gives Period. The first matching branch wins.
		if (strChar.equals(".")) {
			chr = AnyChar;
		} else if (strChar.equals("\\t")) {
			chr = Tab;
		} else if (strChar.equals(" ")) {
			chr = Space;
		} else if (strChar.equals("&")) {
			chr = Ampersand;
		} else if (strChar.equals("\\d")) {
			chr = AnyDigit;
		} else if (strChar.equals("\\s")) {
			chr = AnyWhitespace;
		} else if (strChar.equals("\\w")) {
			chr = AnyWord;
		} else if (strChar.equals("\\*")) {
			chr = Asterisk;
		} else if (strChar.equals("@")) {
			chr = At;
		} else if (strChar.equals("`")) {
			chr = BackQuote;
		} else if (strChar.equals("\\\\")) {
			chr = Backslash;
		} else if (strChar.equals("^")) {
			chr = Caret;
		} else if (strChar.equals("\\r")) {
			chr = CarriageReturn;
		} else if (strChar.equals(":")) {
			chr = Colon;
		} else if (strChar.equals(",")) {
			chr = Comma;
		} else if (strChar.equals("$")) {
			chr = Dollar;
		} else if (strChar.equals("\"")) {
			chr = DoubleQuote;
		} else if (strChar.equals("8")) {
			chr = Eight;
		} else if (strChar.equals("=")) {
			chr = Equals;
		} else if (strChar.equals("!")) {
			chr = Exclamation;
		} else if (strChar.equals("5")) {
			chr = Five;
		} else if (strChar.equals("\\f")) {
			chr = FormFeed;
		} else if (strChar.equals("/")) {
			chr = ForwardSlash;
		} else if (strChar.equals("4")) {
			chr = Four;
		} else if (strChar.equals("-")) {
			chr = Hyphen;
		} else if (strChar.equals("<")) {
			chr = LeftAngle;
		} else if (strChar.equals("\\{")) {
			chr = LeftCurly;
		} else if (strChar.equals("\\(")) {
			chr = LeftParen;
		} else if (strChar.equals("\\[")) {
			chr = LeftSquare;
		} else if (strChar.equals("\\D")) {
			chr = NegatedAnyDigit;
		} else if (strChar.equals("\\S")) {
			chr = NegatedAnyWhitespace;
		} else if (strChar.equals("\\W")) {
			chr = NegatedAnyWord;
		} else if (strChar.equals("\\n")) {
			chr = Newline;
		} else if (strChar.equals("9")) {
			chr = Nine;
		} else if (strChar.equals("1")) {
			chr = One;
		} else if (strChar.equals("+")) {
			chr = OneOrMore;
		} else if (strChar.equals("?")) {
			chr = Optional;
		} else if (strChar.equals("%")) {
			chr = Percent;
		} else if (strChar.equals("\\.")) {
			chr = Period;
		} else if (strChar.equals("\\|")) {
			chr = Pipe;
		} else if (strChar.equals("\\+")) {
			chr = Plus;
		} else if (strChar.equals("\\?")) {
			chr = Question;
		} else if (strChar.equals(">")) {
			chr = RightAngle;
		} else if (strChar.equals("\\}")) {
			chr = RightCurly;
		} else if (strChar.equals("\\)")) {
			chr = RightParen;
		} else if (strChar.equals("\\]")) {
			chr = RightSquare;
		} else if (strChar.equals(";")) {
			chr = Semicolon;
		} else if (strChar.equals("7")) {
			chr = Seven;
		} else if (strChar.equals("#")) {
			chr = Sharp;
		} else if (strChar.equals("'")) {
			chr = SingleQuote;
		} else if (strChar.equals("6")) {
			chr = Six;
		} else if (strChar.equals("\\t")) {
			chr = Tab;
		} else if (strChar.equals("3")) {
			chr = Three;
		} else if (strChar.equals("~")) {
			chr = Tilda;
		} else if (strChar.equals("2")) {
			chr = Two;
		} else if (strChar.equals("_")) {
			chr = Underscore;
		} else if (strChar.equals("\\b")) {
			chr = WholeWord;
		} else if (strChar.equals("0")) {
			chr = Zero;
		} else if (strChar.equals("*")) {
			chr = ZeroOrMore;
		} else if (getRegExpString(strChar) != null) {
			chr = getRegExpString(strChar);
		}
		
		return chr;
	}
	
	/**
	 * m_character is the token as written in a pattern, m_string is the text it denotes, and
	 * m_hashCode is the constant's position code. The "" and 0 initialisers are always overwritten
	 * by the constructor, because field initialisers run before its body.
	 */
	private String m_character = "";
	private String m_string = "";
	private int m_hashCode = 0;
	
	/**
	 * Being private, this constructor lets only the static constants above create instances.
	 * equals and hashCode are not overridden, so equality between these objects is identity.
	 */
	private RegularExpressionCharacter(int hashCode, String character, String string) {
		m_hashCode = hashCode;
		m_character = character;
		m_string = string;
	}
	
	/**
	 * Returns the code passed at construction, which is also the constant's index in
	 * REGISTERED_CHARACTERS. This accessor is separate from Object.hashCode, which the class
	 * leaves inherited.
	 */
	public int getHashCode() {
		return m_hashCode;
	}
	
	public String getCharacter() {
		return m_character;
	}
	
	public String getString() {
		return m_string;
	}
	
	@Override
	public String toString() {
		// Prints the text form, so distinct constants can print identically. ZeroOrMore and
		// Asterisk both print "*", and AnyChar and Period both print ".".
		return getString();
	}
}
