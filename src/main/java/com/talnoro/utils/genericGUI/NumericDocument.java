/*
 * Restricts a Swing text document to text that parses as one chosen numeric type, selected by the
 * int constants and defaulting to LONG. Each insertString builds the text as it would be after the
 * insertion and runs the matching validate method. That method records the parse error message or
 * clears it, and the outcome is stored in a validity flag. Depending on the drop-invalid setting,
 * the insertion is then either refused when invalid or made regardless, leaving callers to read
 * isValid and getInvalidMessage. The typed getters parse the whole current text on demand and
 * return null when it does not parse.
 */
package com.talnoro.utils.genericGUI;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document to only allow valid numbers into the components it is set into based on the numeric type set
 *
 */
public class NumericDocument extends PlainDocument {

    public static final int BYTE = 0;

    public static final int SHORT = 1;

    public static final int INTEGER = 2;

    public static final int LONG = 3;

    public static final int FLOAT = 4;

    public static final int DOUBLE = 5;

    /**
     * Any value other than the six constants is validated as an integer by insertString.
     */
    private int m_typeInt = LONG;

    private boolean m_isValid = true;

    /**
     * When true, insertions that would make the text invalid are discarded. When false they are
     * kept, and only the flag records the problem.
     */
    private boolean m_dropInvalidData = false;

    private String m_invalidMessage = null;

    /**
     * Creates a new NumericDocument that validates its text against the given
     * numeric type, optionally dropping invalid input
     *
     */
    public NumericDocument(final int typeInt, final boolean dropInvalidData) {
        super();
        setDropInvalidData(dropInvalidData);
        setTypeInt(typeInt);
    }

    /**
     * Uses the field defaults: type LONG, with invalid input kept rather than dropped.
     */
    public NumericDocument() {
    }

    @Override
    public void insertString(final int offset, final String string, final AttributeSet attributes) throws BadLocationException {
        try {
                final String s = getText(0, getLength());

                // Validation runs on the prospective text, not on the inserted fragment. Typing
                // "8" at the end of "12" with type BYTE checks "128", which is outside the byte
                // range -128 to 127 and so fails.
                final String newS = s.substring(0, offset) + string + s.substring(offset);
                if (getTypeInt() == NumericDocument.INTEGER) {
                    setValid(validateInteger(newS));
                } else if (getTypeInt() == NumericDocument.BYTE) {
                    setValid(validateByte(newS));
                } else if (getTypeInt() == NumericDocument.SHORT) {
                    setValid(validateShort(newS));
                } else if (getTypeInt() == NumericDocument.LONG) {
                    setValid(validateLong(newS));
                } else if (getTypeInt() == NumericDocument.FLOAT) {
                    setValid(validateFloat(newS));
                } else if (getTypeInt() == NumericDocument.DOUBLE) {
                    setValid(validateDouble(newS));
                } else {
                    setValid(validateInteger(newS));
                }

                // Partial entries that cannot parse yet are let through so a number can be typed
                // one character at a time. This covers a lone "-" for every type, and "." or "-."
                // for FLOAT and DOUBLE or any type value above them.
                if (!isValid() && (newS.equals("-") || (getTypeInt() >= NumericDocument.FLOAT && (newS.equals(".") || newS.equals("-.")))))
                {
                    setValid(true);
                    setInvalidMessage(null);
                }

                // With dropping on, the BYTE example above leaves the text as "12". With it off,
                // "128" is inserted and isValid returns false.
                if (isDropInvalidData()) {
                    if (isValid()) {
                        super.insertString(offset, string, attributes);
                    }
                } else {
                    super.insertString(offset, string, attributes);

                }

            } catch (final NumberFormatException e) { /* eat */
            }
    }

    @Override
    public void remove(final int offs, final int len) throws BadLocationException {
        super.remove(offs, len);
        // Re-run the check on the text left after the removal; an empty insertion changes nothing.
        insertString(0, "", null);
    }

    /**
     * Each validate method sets the shared invalid message as a side effect, so the message always
     * describes the most recent check.
     */
    protected boolean validateLong(final String s) {
        try {
            Long.parseLong(s);
            setInvalidMessage(null);
            return true;
        } catch (final NumberFormatException e) {
            setInvalidMessage(e.getMessage());
            return false;
        }
    }

    protected boolean validateDouble(final String s) {
        try {
            Double.parseDouble(s);
            setInvalidMessage(null);
            return true;
        } catch (final NumberFormatException e) {
            setInvalidMessage(e.getMessage());
            return false;
        }
    }

    protected boolean validateFloat(final String s) {
        try {
            Float.parseFloat(s);
            setInvalidMessage(null);
            return true;
        } catch (final NumberFormatException e) {
            setInvalidMessage(e.getMessage());
            return false;
        }
    }

    protected boolean validateByte(final String s) {
        try {
            Byte.parseByte(s);
            setInvalidMessage(null);
            return true;
        } catch (final NumberFormatException e) {
            setInvalidMessage(e.getMessage());
            return false;
        }
    }

    protected boolean validateInteger(final String s) {
        try {
            Integer.parseInt(s);
            setInvalidMessage(null);
            return true;
        } catch (final NumberFormatException e) {
            setInvalidMessage(e.getMessage());
            return false;
        }
    }

    protected boolean validateShort(final String s) {
        try {
            Short.parseShort(s);
            setInvalidMessage(null);
            return true;
        } catch (final NumberFormatException e) {
            setInvalidMessage(e.getMessage());
            return false;
        }
    }

    /**
     * Try to parse the document text as a number.
     *
     * @return The number or null if the text is not a valid number
     */
    public Short getShort() {
        try {
            // Parses the whole text, so empty text or a value out of range for the type yields
            // null.
            return new Short(getText(0, getLength()));
        } catch (final NumberFormatException | BadLocationException e) {
        }
        return null;
    }

    /**
     * Try to parse the document text as a number.
     *
     * @return The number or null if the text is not a valid number
     */
    public Byte getByte() {
        try {
            return new Byte(getText(0, getLength()));
        } catch (final NumberFormatException | BadLocationException e) {
        }
        return null;
    }

    /**
     * Try to parse the document text as a number.
     *
     * @return The number or null if the text is not a valid number
     */
    public Integer getInteger() {
        try {
            return new Integer(getText(0, getLength()));
        } catch (final NumberFormatException | BadLocationException e) {
        }
        return null;
    }

    /**
     * Try to parse the document text as a number.
     *
     * @return The number or null if the text is not a valid number
     */
    public Long getLong() {
        try {
            return new Long(getText(0, getLength()));
        } catch (final NumberFormatException | BadLocationException e) {
        }
        return null;
    }

    /**
     * Try to parse the document text as a number.
     *
     * @return The number or null if the text is not a valid number
     */
    public Float getFloat() {
        try {
            return new Float(getText(0, getLength()));
        } catch (final NumberFormatException | BadLocationException e) {
        }
        return null;
    }

    /**
     * Try to parse the document text as a number.
     *
     * @return The number or null if the text is not a valid number
     */
    public Double getDouble() {
        try {
            return new Double(getText(0, getLength()));
        } catch (final NumberFormatException | BadLocationException e) {
        }
        return null;
    }

    public int getTypeInt() {
        return this.m_typeInt;
    }

    public void setTypeInt(final int typeInt) {
        this.m_typeInt = typeInt;
    }

    /**
     * Holds the result of the latest insertion check unless setValid was called since.
     */
    public boolean isValid() {
        return this.m_isValid;
    }

    public void setValid(final boolean isValid) {
        this.m_isValid = isValid;
    }

    public String getInvalidMessage() {
        return this.m_invalidMessage;
    }

    protected void setInvalidMessage(final String invalidMessage) {
        this.m_invalidMessage = invalidMessage;
    }

    public boolean isDropInvalidData() {
        return this.m_dropInvalidData;
    }

    public void setDropInvalidData(final boolean dropInvalidData) {
        this.m_dropInvalidData = dropInvalidData;
    }
}
