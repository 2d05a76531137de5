/*
 * Builds random strings from a mask: each code character is replaced by a random character of its
 * class, and every other character is copied unchanged. All randomness comes from the Random
 * passed in, so a seeded Random gives repeatable output. The length-based methods build a mask of
 * one repeated code and hand it to getRandomStringFromMask, which sends each code to a private
 * generator.
 */
package com.talnoro.utils;

import java.util.Random;

public class RandomStringGenerator {
    
    public static final char[] ODD_NUMS = { '1', '3', '5', '7', '9' };
    public static final char[] EVEN_NUMS = { '0', '2', '4', '6', '8' };
    /**
     * Pool for the '&' mask code, from which each entry is equally likely.
     */
    public static final char[] SPECIAL_CHARS = { '!', '"', '#', '$', '\ufffd', '%', '&', '\'',
            '(', ')', '*', '+', '-', ',', '.', '/', ':', ';', '<', '=', '>',
            '?', '@', '[', '\\', ']', '^', '`', '{', '|', '}',
    
    };
    
    public static final char[] BASE_64_CHARS = { '+', '/', '=', '\r', '\n', '\t' };
    
    public static final char[] VALUE_SIGN = { '+', '-' };
    
    public static final String[] BOOLEAN_STRINGS = { "true", "false" };
    
    private Random m_random = null;
    
    public RandomStringGenerator(Random random) {
        // The Random is stored as given and used by every generator, so it must not be null when
        // generating.
        m_random = random;
    }
    
    public Random getRandom() {
        return m_random;
    }
   
    /**
     * Each '*' becomes a lowercase letter, an uppercase letter or a space; a length of zero or
     * less gives "".
     */
    public String getRandomStringFromLength(int length) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buf.append("*");
        }
        
        return getRandomStringFromMask(buf.toString());
    }
    
    /**
     * Each '^' becomes a digit or an ASCII letter.
     */
    public String getRandomBase64StringFromLength(int length) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buf.append("^");
        }
        
        return getRandomStringFromMask(buf.toString());
    }
    
    /**
     * Codes are 'A' upper letter, 'a' lower letter, '$' letter of either case, '#' digit, 'o' odd
     * digit, 'e' even digit, '&' special character, 'b' '0' or '1', 'B' "true" or "false", '?'
     * digit or letter, '*' letter or space, '^' digit or letter, and '+' a sign. The mask "A#-B"
     * might yield "K7-false".
     */
    public String getRandomStringFromMask(String mask) {
        StringBuffer randomString = new StringBuffer();
        // Set by a backslash so that the next code character is copied literally instead of
        // generated; "\A" yields "A".
        boolean possiblyFoundEscapeChar = false;
        for (int i = 0; i < mask.length(); i++) {
            char bit = mask.charAt(i);
            switch (bit) {
                case 'A':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateUpperCaseLetter());
                    }
                    break;
                case '$':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {                    
                        randomString.append(X_generateLetter());
                    }
                    break;
                case 'a':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateLowerCaseLetter());
                    }
                    break;
                case '#':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateIntChar());
                    }
                    break;
                case '&':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateSpecial());
                    }
                    break;
                case 'o':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateOddNumber());
                    }
                    break;
                case 'e':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateEvenNumber());
                    }
                    break;
                case 'b':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateBooleanValue());
                    }
                    break;
                case 'B':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateBooleanString());
                    }
                    break;
                case '?':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateAlpha());
                    }
                    break;
                case '*':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateAllChars());
                    }
                    break;
                case '^':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateBase64());
                    }
                    break;
                case '\\':
                    // A second backslash writes one literal backslash. A backslash at the very end
                    // of the mask writes nothing.
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        possiblyFoundEscapeChar = true;
                    }
                    break;
                case '+':
                    if (possiblyFoundEscapeChar) {
                        randomString.append(bit);
                        possiblyFoundEscapeChar = false;                       
                    }else {
                        randomString.append(X_generateSign());
                    }
                    break;
                default:
                    // Characters that are not codes, such as '-', are copied unchanged.
                    randomString.append(bit);
            }
        }
        
        return randomString.toString();
    }
    
    private char X_generateUpperCaseLetter() {
        // nextInt(26) gives 0 to 25, and adding 65 maps that onto 'A' to 'Z'.
        return (char) (getRandom().nextInt(26) + 65);
    }
    
    private char X_generateLowerCaseLetter() {
        // Same draw as for uppercase, mapped onto 'a' to 'z'.
        return (char) (getRandom().nextInt(26) + 97);
    }
    
    private char X_generateLetter() {
        // One draw picks both the letter and its case. Odd draws give uppercase at half that offset
        // and even draws lowercase, so 3 gives 'B' and 4 gives 'c'.
        int large = getRandom().nextInt(52);
        if (large % 2 > 0) {
            return (char) (large / 2 +65);
        }else {
            return (char) (large / 2 +97);
        }        
    }
    
    private char X_generateIntChar() {
        // 0 to 9 mapped onto '0' to '9'.
        return (char) (getRandom().nextInt(10) + 48);
    }
    
    private char X_generateSpecial() {
        int rand = getRandom().nextInt(SPECIAL_CHARS.length);
        return SPECIAL_CHARS[rand];
    }
    
    private char X_generateOddNumber() {
        int rand = getRandom().nextInt(ODD_NUMS.length);
        return ODD_NUMS[rand];
    }
    
    private char X_generateEvenNumber() {
        int rand = getRandom().nextInt(EVEN_NUMS.length);
        return EVEN_NUMS[rand];
    }
    
    private char X_generateSign() {
        // 0 gives '-' and 1 gives '+', each half the time.
        int rand = getRandom().nextInt(2);
        switch (rand) {
            case 0:
                return '-';
            default:
                return '+';
        }
    }
    
    private char X_generateBooleanValue() {
        // Gives '0' or '1', as characters rather than words.
        return (char) (getRandom().nextInt(2) + 48);
    }
    
    private String X_generateBooleanString() {
        int rand = getRandom().nextInt(2);
        switch (rand) {
            case 0:
                return "false";
            default:
                return "true";
        }
    }

    
    private char X_generateAlpha() {
        // First picks digit, lower or upper with equal odds, then a character in that class. So a
        // given digit has a 1 in 30 chance and a given letter 1 in 78.
        int alphaType = getRandom().nextInt(3);
        switch (alphaType) {
            case 0:
                return X_generateIntChar();
            case 1:
                return X_generateLowerCaseLetter();
            default:               
                return X_generateUpperCaseLetter();
        }
    }
    
    private char X_generateAllChars() {
        // 53 outcomes: 0 to 25 give lowercase, 26 to 51 uppercase and 52 a space, so a space comes
        // up about once in 53 draws.
        int type = getRandom().nextInt(53);
        if (type < 26) {
            return X_generateLowerCaseLetter();
        }else if (type >= 26 && type < 52) {
            return X_generateUpperCaseLetter();    
        }else {
            return ' ';
        }
    }
    
    private char X_generateBase64() {
        // A draw of 3 retries through recursion, so digit, lower and upper each end up with a one
        // in three chance; each call repeats with chance 1 in 4.
        int type = getRandom().nextInt(4);
        switch (type) {
            case 0:
                return X_generateIntChar();
            case 1:
                return X_generateLowerCaseLetter();
            case 2:
                return X_generateUpperCaseLetter();
            default:
                return X_generateBase64();
        }
    }
    
}
