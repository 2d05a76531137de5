/*
 * Describes the line-ending choices a user can pick and turns a choice into the bytes it writes.
 * Each Choice holds a localized description, an optional operating-system label, the separator
 * characters and a short setting name. The static helpers look a choice up from any of its labels
 * and return its bytes, giving an empty array when no choice matches.
 */
package com.talnoro.encoding;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.GeneralUtils;

import java.io.UnsupportedEncodingException;

public class NewLineSettings {

    /**
     * Native uses the separator of the running JVM, and Binary uses an empty separator. Neither
     * has an OS label.
     */
    public enum Choice {
        Native(GHMessages.NewLineSettings_native1, null, System.getProperty("line.separator"), "Native"),
        LF(GHMessages.NewLineSettings_linefeed, "Unix", "\n", "LF"),
        CRLF(GHMessages.NewLineSettings_carriageReturnLineFeed, "Windows", "\r\n", "CRLF"),
        CR(GHMessages.NewLineSettings_carriageReturn, "Mac", "\r", "CR"),
        Binary(GHMessages.NewLineSettings_binary, null, "", "Binary");

        private final String description;
        private final String opSys;
        private final String characters;
        private final byte[] byteRepresentation;
        private final String setting;

        Choice(final String description, final String os, final String characters, final String setting) {
            this.description = description;
            opSys = os;
            this.characters = characters;
            // Encoded once with the platform default charset; use getBytes(String) when a specific
            // encoding is needed.
            byteRepresentation = this.characters.getBytes();
            this.setting = setting;
        }

        public String getDescription() {
            return description;
        }

        public String getOSDescription() {
            // With an OS label the result is the label followed by the description in brackets,
            // e.g. LF gives "Unix (" + its description + ")". Native and Binary give only their
            // description.
            final String setting = (opSys != null) ? opSys : description;
            final StringBuffer text = new StringBuffer(setting);
            if (opSys != null) {
                text.append(" (" + description + ")");  //$NON-NLS-1$  //$NON-NLS-2$
            }
            return text.toString();
        }

        public String getOS() {
            return opSys;
        }

        public String getCharacters() {
            return characters;
        }

        public String getSetting() {
            return setting;
        }

        public byte[] getBytes() {
            return byteRepresentation;
        }

        /**
         * Encodes the separator again on each call; an encoding name the JVM does not know raises
         * UnsupportedEncodingException.
         */
        public byte[] getBytes(final String encoding) throws UnsupportedEncodingException {
            final byte[] bytes =
                (characters != null) ? characters.getBytes(encoding) : System.getProperty("line.separator").getBytes(encoding);  //$NON-NLS-1$
            return bytes;
        }

        /**
         * Returns the hex form of the UTF-8 bytes, so Binary gives the hex of an empty array. The
         * constant is returned only if UTF-8 is reported as unsupported.
         */
        public String getHexBytes() {
            try {
                return GeneralUtils.convertBytesToHexString(getBytes("UTF-8")); //$NON-NLS-1$
            } catch (final UnsupportedEncodingException e) {
                return "0D0A"; //$NON-NLS-1$
            }
        }
    }

    private static final Choice defaultChoice = Choice.Native;

    private NewLineSettings() {}

    /**
     * Builds a new array on each call, in declaration order; getOSDescriptions and
     * getChoiceFromString both depend on this order.
     */
    public static Choice[] getOptions() {
        return new Choice[] { Choice.Native, Choice.LF, Choice.CRLF, Choice.CR, Choice.Binary };
    }

    public static Choice getDefault() {
        return defaultChoice;
    }

    /**
     * Each entry sits at the same index as its choice in getOptions, so a selected index can be
     * used to find the Choice.
     */
    public static String[] getOSDescriptions() {
        final Choice[] choices = getOptions();
        final String[] osDescriptions = new String[choices.length];
        final int n = choices.length;
        for (int i = 0; i < n; i++) {
            osDescriptions[i] = choices[i].getOSDescription();
        }
        return osDescriptions;
    }

    /**
     * The input is trimmed and compared without case against each choice in getOptions order. For
     * each choice it tries the OS description, then the description, then the OS label, then the
     * setting, and the first match wins. For example " windows " matches CRLF through its OS label
     * and "cr" matches CR through its setting. Native and Binary never match on OS because their
     * label is null. Null input or no match returns null.
     */
    public static Choice getChoiceFromString(final String descOrSettingorOS) {
        Choice choice = null;
        if (descOrSettingorOS != null) {
            final Choice[] choices = getOptions();
            for (final Choice c : choices) {
                if (descOrSettingorOS.trim().equalsIgnoreCase(c.getOSDescription())) {
                    choice = c;
                    break;
                } else if (descOrSettingorOS.trim().equalsIgnoreCase(c.getDescription())) {
                    choice = c;
                    break;
                } else if (descOrSettingorOS.trim().equalsIgnoreCase(c.getOS())) {
                    choice = c;
                    break;
                } else if (descOrSettingorOS.trim().equalsIgnoreCase(c.getSetting())) {
                    choice = c;
                    break;
                }
            }
        }
        return choice;
    }

    public static byte[] getBytes(final Choice choice) {
        return choice.getBytes();
    }

    /**
     * An unknown label returns an empty array, the same bytes Binary gives, so callers cannot tell
     * the two cases apart from the result.
     */
    public static byte[] getBytes(final String description) {
        byte[] charBytes = new byte[0];
        final Choice choice = getChoiceFromString(description);
        if (choice != null) {
            charBytes = choice.getBytes();
        }
        return charBytes;
    }

    /**
     * Same lookup as above, but encodes with the given encoding. An unknown label still returns an
     * empty array without checking the encoding.
     */
    public static byte[] getBytes(final String description, final String encoding) throws UnsupportedEncodingException {
        byte[] charBytes = new byte[0];
        final Choice choice = getChoiceFromString(description);
        if (choice != null) {
            charBytes = choice.getBytes(encoding);
        }
        return charBytes;
    }
}
