/*
 * Models a character range such as a-z inside a character set, keeping its two end characters and
 * expanding them into every character between.
 */
package com.talnoro.utils.regexparser;

import java.util.ArrayList;
import java.util.List;

public class CharacterRange extends RegularExpressionComponent {
    private char m_chrBegin;
    private char m_chrEnd;

    public CharacterRange(char charBegin, char charEnd) {
        setChrBegin(charBegin);
        setChrEnd(charEnd);
    }



    public char getChrBegin() {
        return m_chrBegin;
    }

    public void setChrBegin(char chrBegin) {
        this.m_chrBegin = chrBegin;
    }

    public char getChrEnd() {
        return m_chrEnd;
    }

    public void setChrEnd(char chrEnd) {
        this.m_chrEnd = chrEnd;
    }


    @Override
    public String getRegExpType() {
        return "CharacterRange";
    }

    @Override
    public List<RegularExpressionCharacter> getCharArray() {
        int intCharBeginAsciiCode = getChrBegin();
        int intCharEndAsciiCode = getChrEnd();
        List<RegularExpressionCharacter> arrChars = new ArrayList<>();

        char charCurrent;
        // Both ends are inclusive and the walk goes by char code, so 'a' to 'c' yields a, b, c; if
        // the begin exceeds the end, the list is empty.
        for (int i = intCharBeginAsciiCode; i <= intCharEndAsciiCode; i++) {
            charCurrent = (char) i;
            arrChars.add(RegularExpressionCharacter.getRegExpCharacterFromString(charCurrent + ""));
        }
        return arrChars;

    }

    @Override
    public String toString() {
        // Renders only the begin character, a hyphen and the end character, for example "a-c",
        // with no brackets.
        return getChrBegin() + "-" + getChrEnd();
    }
}
