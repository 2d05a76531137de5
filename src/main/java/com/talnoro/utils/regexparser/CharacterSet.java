/*
 * Parses the inside of a bracketed character set into children, which are runs of literal
 * characters held in a Characters buffer and CharacterRange objects, plus a negation flag.
 * getCharArray flattens the buffer and the children into one list of characters.
 * generateRandomString draws from that list or, when the set is negated, from every character of
 * ExtendedRandom.ALL_CHARS not in it. parse must run before the set is used; the string
 * constructor calls it after setting the delimiters.
 */
package com.talnoro.utils.regexparser;

import com.talnoro.common.nls.GHMessages;

import java.util.ArrayList;
import java.util.List;

public class CharacterSet extends RegularExpressionComponent {
    private boolean m_isNegated = false;
    /**
     * Buffer of literal characters collected since the last range; parse flushes it into the
     * children when it reaches a range or the end of the input.
     */
    private Characters m_currentString = null;

    public CharacterSet() {
        setOpenDelimiter("[");
        setCloseDelimiter("]");
    }

    public CharacterSet(String strRegExp) throws RegExpParseException {
        this();
        parse(strRegExp);
    }

    public boolean isNegated() {
        return m_isNegated;
    }

    public void setNegated(boolean isNegated) {
        this.m_isNegated = isNegated;
    }

    public Characters getCurrentString() {
        // Created lazily, so this getter never returns null; after setCurrentString(null), the
        // next call starts a fresh empty buffer.
        if (m_currentString == null) {
            m_currentString = new Characters();
        }
        return m_currentString;
    }

    public void setCurrentString(Characters currentString) {
        this.m_currentString = currentString;
    }



    @Override
    public String getRegExpType() {
        return "CharacterSet";
    }

    @Override
    protected String getInnerString() {
        String strReturn = "";
        if (isNegated()) {
            strReturn = strReturn + "^";
        }
        return strReturn;
    }

    @Override
    public String generateRandomString() {
        int intMultiplicity = getRandomMultiplicity();
        String strReturn = "";
        List<RegularExpressionCharacter> arrChars = getCharArray();
        if (isNegated()) {
            // The complement is built by escaping each ALL_CHARS entry with X_escapeThisChar and
            // keeping those the list does not contain, judged by RegularExpressionCharacter
            // equality.
            List<RegularExpressionCharacter> arrNegatedChars = new ArrayList<>();
            for (int i = 0; i < ExtendedRandom.ALL_CHARS.length; i++) {
                char ch = ExtendedRandom.ALL_CHARS[i];
                String strC = X_escapeThisChar(ch);
                RegularExpressionCharacter c = RegularExpressionCharacter.getRegExpCharacter(strC);
                if (!arrChars.contains(c)) {
                    arrNegatedChars.add(c);
                }
            }
            arrChars = arrNegatedChars;
        }

        for (int i = 0; i < intMultiplicity; i++) {
            // Each character is drawn independently; an empty pool makes nextInt(0) throw
            // IllegalArgumentException.
            int intRandom = getRandom().nextInt(arrChars.size());
            RegularExpressionCharacter c = arrChars.get(intRandom);
            strReturn = strReturn + c.getString();
        }
        return strReturn;
    }

    @Override
    public List<RegularExpressionCharacter> getCharArray() {
        List<RegularExpressionCharacter> arrChars = new ArrayList<>();
        // Buffer characters come first, then each child's characters in child order; a child
        // returning null adds nothing.
        if (getCurrentString() != null) {
            List<RegularExpressionCharacter> arrCurrentString = getCurrentString().getCharArray();
            for (int i = 0; i < arrCurrentString.size(); i++) {
                RegularExpressionCharacter c = arrCurrentString.get(i);
                arrChars.add(c);
            }
        }
        RegularExpressionComponent objComponent = null;
        List<RegularExpressionCharacter> arrCompChars = null;
        RegularExpressionCharacter c = null;
        for (int i = 0; i < getChildren().size(); i++) {
            objComponent = getChildren().get(i);
            arrCompChars = objComponent.getCharArray();
            if (arrCompChars != null) {
                for (int j = 0; j < arrCompChars.size(); j++) {
                    c = arrCompChars.get(j);
                    arrChars.add(c);
                }
            }
        }
        return arrChars;

    }

    @Override
    public void parse(String strRegExp) throws RegExpParseException {
        char chr;
        char charPrev;
        char[] chrEscapedChar = new char[2];
        chrEscapedChar[0] = '\\';
        CharacterRange objRange;
        char charNext;
        RegularExpressionCharacter chrPrev;
        for (int i = 0; i < strRegExp.length(); i++) {
            chr = strRegExp.charAt(i);
            if ((i == 0) && (chr == '^')) { // leading caret negates the set
                setNegated(true);
            } else if ((i != 0) && (i != strRegExp.length() - 1) && (chr == '-')
                    && (getCurrentString().getCharacters().size() > 0)) {
                chrPrev = getCurrentString().pop();
                charPrev = chrPrev.getCharacter().charAt(0);
                if (i == strRegExp.length() - 1) {
                    throw new RegExpParseException(GHMessages.CharacterSet_rangeACharNotSpecifiedException);
                }
                charNext = strRegExp.charAt(i + 1);
                objRange = new CharacterRange(charPrev, charNext);
                if (getCurrentString().getCharacters().size() > 0) {
                    addChild(getCurrentString());
                }
                // Resetting the buffer sends characters after the range into a new Characters
                // child rather than the one just added.
                setCurrentString(null);
                addChild(objRange);
                i = i + 1;
            } else if (chr == '\\') {
                // The backslash itself is dropped: only the following character is pushed, and the
                // index skips past it.
                if (i == strRegExp.length() - 1) {
                    throw new RegExpParseException(GHMessages.CharacterSet_escapedCharNotSpecifiedException);
                }
                chrEscapedChar[1] = strRegExp.charAt(i + 1);
                getCurrentString().push(chrEscapedChar[1] + "");
                i = i + 1;
            } else {
                getCurrentString().push(chr + "");
            }
        }
        // Characters left in the buffer at the end become the last child. Example: "^a-cx" ends
        // with negation set, a range a-c and a buffer child holding x.
        if (getCurrentString().getCharArray().size() > 0) {
            addChild(getCurrentString());
            setCurrentString(null);
        }
    }

    /**
     * Prefixes a backslash to regex metacharacters and turns a tab into "\t"; any other character
     * is returned as itself, so '+' gives "\+" and 'a' gives "a".
     */
    private String X_escapeThisChar(char c) {
        String strC = c + "";
        if (c == '(') {
            strC = "\\" + "(";
        } else if (c == ')') {
            strC = "\\" + ")";
        } else if (c == '{') {
            strC = "\\" + "{";
        } else if (c == '}') {
            strC = "\\" + "}";
        } else if (c == '[') {
            strC = "\\" + "[";
        } else if (c == ']') {
            strC = "\\" + "]";
        } else if (c == '|') {
            strC = "\\" + "|";
        } else if (c == '+') {
            strC = "\\" + "+";
        } else if (c == '*') {
            strC = "\\" + "*";
        } else if (c == '?') {
            strC = "\\" + "?";
        } else if (c == '\\') {
            strC = "\\" + "\\";
        } else if (c == '\t') {
            strC = "\\" + "t";
        }
        return strC;
    }
}
