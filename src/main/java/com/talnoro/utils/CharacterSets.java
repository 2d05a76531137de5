/*
 * Lists the character encodings offered to users and looks one up from user text; each encoding
 * has a display description, a Java charset name and a localized label. getEncodings fixes which
 * encodings are offered and in what order. getDescriptions and getEncoding both build on that
 * list, so an encoding left out of it can be neither shown nor found.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

public class CharacterSets {

    public enum Encoding {
        UTF8("UTF 8 (unicode)", "UTF-8", GHMessages.CharacterSets_UTF8),                                      //$NON-NLS-2$ //$NON-NLS-3$
        ASCII("ASCII", "US-ASCII", GHMessages.CharacterSets_ASCII),                                          //$NON-NLS-2$ //$NON-NLS-3$
        ISO8859_1("Latin 1 (ISO 8859-1)", "ISO-8859-1", GHMessages.CharacterSets_LATIN1),                       //$NON-NLS-2$ //$NON-NLS-3$
        ISO8859_15("Latin 9 (ISO 8859-15, includes euro)", "ISO-8859-15", GHMessages.CharacterSets_LATIN9),     //$NON-NLS-2$ //$NON-NLS-3$
        UTF16("UTF 16 (unicode)", "UTF-16", GHMessages.CharacterSets_UTF16),                                  //$NON-NLS-2$ //$NON-NLS-3$
        UTF16BE("UTF 16 big endian (unicode)", "UTF-16BE", GHMessages.CharacterSets_UTF16BE),                                      //$NON-NLS-2$ //$NON-NLS-3$
        UTF16LE("UTF 16 little endian (unicode)", "UTF-16LE", GHMessages.CharacterSets_UTF16LE),
        CP037("US EBCDIC (CP037)", "CP037", GHMessages.CharacterSets_CP037),
        CP285("UK EBCDIC (CP285)", "CP285", GHMessages.CharacterSets_CP285);

        private final String label;
        private final String description;
        private final String charSet;
        /**
         * The parameters run description, charset, label, unlike the field order; every constant
         * passes its plain description first and its message label last.
         */
        Encoding(final String description, final String charSet, final String label) {
            this.description = description;
            this.charSet = charSet;
            this.label = label;
        }
        public String getDescription() {
            return description;
        }
        public String getCharacterSet() {
            return charSet;
        }
        public String getLabel() {
            return label;
        }
    }

    private final static Encoding defaultEncoding = Encoding.UTF8;

    private CharacterSets() {
    }

    /**
     * Returns a new array on every call, in display order. CP037 and CP285 are not in it, so
     * getEncoding never returns them.
     */
    public static Encoding [] getEncodings() {
        return new Encoding [] {
                Encoding.ISO8859_1,
                Encoding.ISO8859_15,
                Encoding.ASCII,
                Encoding.UTF8,
                Encoding.UTF16,
                Encoding.UTF16BE,
                Encoding.UTF16LE
        };
    }

    public static Encoding getDefault() {
        return defaultEncoding;
    }

    /**
     * Descriptions come back in getEncodings order, so index i in both arrays refers to the same
     * encoding.
     */
    public static String [] getDescriptions() {
        final Encoding [] encodings = getEncodings();
        final String [] descriptions = new String[encodings.length];

        for (int i = 0; i < encodings.length; i++) {
            descriptions[i] = encodings[i].getDescription();
        }

        return descriptions;
    }

    /**
     * Compares the trimmed text case-insensitively with each encoding's description and then its
     * charset name, returning the first hit or null. For example " utf-16be " matches UTF16BE by
     * its charset name, while "CP037" gives null.
     */
    public static Encoding getEncoding(final String descrEncString) {

        Encoding encoding = null;
        final Encoding[] encodings = getEncodings();
        for (final Encoding enc : encodings) {
            if (enc.getDescription().equalsIgnoreCase(descrEncString.trim())) {
                encoding = enc;
                break;
            }
            else if (enc.getCharacterSet().equalsIgnoreCase(descrEncString.trim())) {
                encoding = enc;
                break;
            }
        }
        return encoding;
    }
}
