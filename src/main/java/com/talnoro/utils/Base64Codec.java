/*
 * Encodes bytes to base64 text and decodes it back; each instance sets its own last two alphabet
 * characters and optional pad character. Callers get codecs from getInstance, which keeps one
 * shared codec per distinct Settings value in a concurrent cache. The constructor builds two
 * lookup tables once and nothing later writes them, so several threads can share one instance.
 * encodeLines splits input into line-sized blocks and passes each to encodeRaw; decode strips
 * whitespace and trailing pad characters, then reverses the bit packing.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.util.concurrent.ConcurrentHashMap;

public class Base64Codec
{

    /**
     * Immutable key for one codec variant; value equality lets separately built but equal settings
     * reach the same cached codec.
     */
    public static final class Settings {

        private final char m_char62;
        private final char m_char63;
        private final Character m_padChar;

        public Settings(final char char62, final char char63, final Character padChar) {
            m_char62 = char62;
            m_char63 = char63;
            m_padChar = padChar;
        }

        /**
         * Combines both characters and the pad character (0 when absent) by the usual
         * multiply-by-31 scheme, consistent with equals.
         */
        @Override
        public int hashCode() {
            final int prime = 31 ;
            int result = 1 ;
            result = prime * result + this.m_char62 ;
            result = prime * result + this.m_char63 ;
            result = prime * result + (this.m_padChar == null ? 0 : this.m_padChar.hashCode()) ;
            return result ;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true ;
            }
            if (obj == null) {
                return false ;
            }
            if (this.getClass() != obj.getClass()) {
                return false ;
            }
            final Settings other = (Settings)obj ;
            if (this.m_char62 != other.m_char62) {
                return false ;
            }
            if (this.m_char63 != other.m_char63) {
                return false ;
            }
            // A null pad character equals only another null pad character.
            if (this.m_padChar == null) {
                if (other.m_padChar != null) {
                    return false ;
                }
            } else if (!this.m_padChar.equals(other.m_padChar)) {
                return false ;
            }
            return true ;
        }
    }

    /**
     * Predefined variants: each name gives the characters for values 62 and 63, then the pad,
     * where NONE or NULL means no padding.
     */
    public static final Settings PLUS_SLASH_EQUALS = new Settings('+', '/', '=');
    public static final Settings PLUS_MINUS_NONE = new Settings('+', '-', null);
    public static final Settings MINUS_UNDERSCORE_NONE = new Settings('-', '_', null);
    public static final Settings DOT_MINUS_NONE = new Settings('.', '-', null);
    public static final Settings UNDERSCORE_COLON_NULL = new Settings('_', ':', null);
    public static final Settings UNDERSCORE_MINUS_NONE = new Settings('_', '-', null);
    public static final Settings DOT_UNDERSCORE_NONE = new Settings('.', '_', null);
    public static final Settings BANG_MINUS_NONE = new Settings('!', '-', null);

    /**
     * Alphabet indexed by 6-bit value: 0-25 upper case, 26-51 lower case, 52-61 digits, then the
     * two configured characters.
     */
    private final char[] m_base64CharToByte = new char[64];
    /**
     * Reverse table indexed by character code 0-127, holding the 6-bit value, or -1 for a
     * character outside the alphabet.
     */
    private final byte[] m_byteToBase64Char = new byte[128];
    private final Character m_padChar;
    private static final  ConcurrentHashMap<Settings, Base64Codec> CODECS = new ConcurrentHashMap<Base64Codec.Settings, Base64Codec>();

    public static Base64Codec getInstance(final char char62, final char char63, final Character padChar) {
        return getInstance(new Settings(char62, char63, padChar));
    }

    /**
     * Reads the cache without locking. On a miss, several threads may each build a codec, but
     * putIfAbsent keeps only the first, and every caller returns that stored one.
     */
    public static Base64Codec getInstance(final Settings key) {
        Base64Codec codec = CODECS.get(key);
        if (codec == null) {
            codec = new Base64Codec(key.m_char62, key.m_char63, key.m_padChar);
            final Base64Codec existingCodec = CODECS.putIfAbsent(key, codec);
            if (existingCodec != null) {
                codec = existingCodec;
            }
        }
        return codec;
    }

    private Base64Codec(final char char62, final char char63, final Character padChar)
    {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            m_base64CharToByte[i++] = c;
        }

        for (char c = 'a'; c <= 'z'; c++) {
            m_base64CharToByte[i++] = c;
        }

        for (char c = '0'; c <= '9'; c++) {
            m_base64CharToByte[i++] = c;
        }

        m_base64CharToByte[i++] = char62;
        m_base64CharToByte[i++] = char63;

        // Marks every code invalid first, so that only the 64 alphabet characters get a
        // non-negative value in the next loop.
        for (i = 0; i < m_byteToBase64Char.length; i++) {
            m_byteToBase64Char[i] = -1;
        }
        for (i = 0; i < 64; i++) {
            m_byteToBase64Char[m_base64CharToByte[i]] = (byte) i;
        }

        m_padChar = padChar;
    }

    /**
     * translates {@code iLen*4/3} data octets to {@code Base64} characters
     * (plus line separators). (Data octet count is rounded up to next multiple of 3).
     *
     * @param iBuf
     *            {@code byte[]} data to be encoded.
     * @param maxLineLen
     *            maximum line length for {@code lineSeparator}s in output
     *            {@code String} (0 to suppress {@code lineSeparator}).
     * @param lineSeparator
     *            {@code String} appended after each line of output.
     *
     * @return {@code String} representation of the encoded data.
     *
     * @throws IllegalArgumentException
     *             if {@code maxLineLen} is non-zero and too small to hold any data.
     *
     * @throws NullPointerException
     *             if {@code lineSeparator==null} and {@code maxLineLen} is non-zero.
     **/
    public String encodeLines(final byte[] iBuf, final int maxLineLen, final String lineSeparator) {
        final int iLen = iBuf.length;
        // A zero line length returns the whole input as one unbroken string with no separator.
        if (maxLineLen == 0) {
            return new String(encodeRaw(iBuf, 0, iLen));
        }
        // Input bytes per line, chosen so the encoded line fits maxLineLen: 76 gives 57 bytes,
        // which encode to exactly 76 characters. Any maxLineLen below 4 yields 0 and is rejected.
        final int blockLen = maxLineLen / 4 * 3;
        if (blockLen <= 0) {
            throw new IllegalArgumentException();
        }
        // Ceiling division, e.g. 100 bytes at 57 per line give 2 lines; used only to size the
        // builder.
        final int lines = (iLen + blockLen - 1) / blockLen;
        final int bufLen = ((iLen + 2) / 3 * 4) + lines * lineSeparator.length();
        final StringBuilder buf = new StringBuilder(bufLen);
        int ip = 0;
        while (ip < iLen) {
            final int l = Math.min(iLen - ip, blockLen);
            buf.append(encodeRaw(iBuf, ip, l));
            // A separator follows every line, including the last, so non-empty output always ends
            // with one.
            buf.append(lineSeparator);
            ip += l;
        }
        return buf.toString();
    }

    /**
     * translates {@code iLen*4/3} data octets to {@code Base64} characters.
     * (Data octet count is rounded up to next multiple of 3). Padding
     * is added with the configured pad character, if there is one.
     *
     * @param iBuf
     *            {@code byte[]} data to be encoded.
     * @param iOff
     *            index of first byte to encode.
     * @param iLen
     *            number of bytes to encode, ie {@code iOff..iOff+iLen-1}.
     *
     * @return {@code char[]} representing {@code Base64} translation of
     *         input range.
     **/
    public char[] encodeRaw(final byte[] iBuf, final int iOff,
            final int iLen) {
        // Characters that carry data: 4/3 of the input rounded up, so 1 byte gives 2, 2 bytes give
        // 3 and 3 bytes give 4.
        final int oDataLen = ((iLen * 4) + 2) / 3;
        // With a pad character, full length in whole groups of 4; for 1 or 2 input bytes this is
        // 4, and the positions past oDataLen get the pad character. Without one, only oDataLen.
        final int oLen = m_padChar == null ? oDataLen : ((iLen + 2) / 3) * 4;
        final char[] out = new char[oLen];
        int ip = iOff;
        final int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            final int i0 = iBuf[ip++] & 0xff;
            // Bytes past the range end count as 0, so a final partial group still yields four
            // indices.
            final int i1 = ip < iEnd ? iBuf[ip++] & 0xff : 0;
            final int i2 = ip < iEnd ? iBuf[ip++] & 0xff : 0;
            // Splits the group's 24 bits into four 6-bit indices, most significant first.
            final int o0 = i0 >>> 2;
            final int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            final int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            final int o3 = i2 & 0x3f;
            out[op++] = m_base64CharToByte[o0];
            out[op++] = m_base64CharToByte[o1];
            // The third and fourth positions get a data character only while below oDataLen,
            // otherwise the pad character, and nothing past oLen.
            if (op < oLen) {
                out[op] = op < oDataLen ? m_base64CharToByte[o2] : m_padChar
                        .charValue();
            }
            op++;
            if (op < oLen) {
                out[op] = op < oDataLen ? m_base64CharToByte[o3] : m_padChar
                        .charValue();
            }
            op++;
        }
        return out;
    }

    public byte[] decode(final String source)
    {
        // All whitespace is removed first, including the line separators that encodeLines adds.
        final String s = source.replaceAll("\\s", "");
        int iLen = s.length();
        final char[] in = s.toCharArray();

        // Drops any number of trailing pad characters; with no pad character configured, the input
        // is used as it is.
        while (m_padChar != null && iLen > 0 && in[iLen - 1] == m_padChar.charValue()) {
            iLen--;
        }
        // Output size from the remaining characters: 4 give 3 bytes, 3 give 2, and 2 give 1.
        final int oLen = (iLen * 3) / 4;
        final byte[] out = new byte[oLen];
        int ip = 0;
        final int iEnd = iLen;
        int op = 0;
        int o0, o1, o2;
        while (ip < iEnd) {
            final int i0 = in[ip++];
            final int i1 = in[ip++];
            // A missing third or fourth character in the final group is replaced by 'A', which
            // maps to 0, so it adds only zero bits.
            final int i2 = ip < iEnd ? in[ip++] : 'A';
            final int i3 = ip < iEnd ? in[ip++] : 'A';
            // Codes above 127 are rejected before indexing, because the reverse table covers only
            // 0-127.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException(
                        GHMessages.Base64Codec_illegalCharInBase64EncodedDataException1);
            }
            final int b0 = m_byteToBase64Char[i0];
            final int b1 = m_byteToBase64Char[i1];
            final int b2 = m_byteToBase64Char[i2];
            final int b3 = m_byteToBase64Char[i3];
            // A -1 entry means the character is not in this codec's alphabet, so a pad character
            // left mid-text also fails here.
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException(
                        GHMessages.Base64Codec_illegalCharInBase64EncodedDataException2);
            }
            // Rebuilds three bytes from the four 6-bit values, reversing the split in encodeRaw.
            o0 = (b0 << 2) | (b1 >>> 4);
            o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            o2 = ((b2 & 3) << 6) | b3;
            out[op++] = (byte) o0;
            // The second and third bytes are written only while room remains, so a short final
            // group yields just 1 or 2 bytes.
            if (op < oLen) {
                out[op++] = (byte) o1;
            }
            if (op < oLen) {
                out[op++] = (byte) o2;
            }
        }
        return out;
    }
}
