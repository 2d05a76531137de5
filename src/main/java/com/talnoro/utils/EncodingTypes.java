package com.talnoro.utils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * The Unicode encodings that a byte order mark (BOM) at the start of the data identifies.
 */
public enum EncodingTypes {
	// UTF-32LE comes before UTF-16LE: its mark begins with the UTF-16LE mark.
	ENCODING_TYPE_UTF32BE("UTF-32BE", 0x00, 0x00, 0xFE, 0xFF),
	ENCODING_TYPE_UTF32LE("UTF-32LE", 0xFF, 0xFE, 0x00, 0x00),
	ENCODING_TYPE_UTF8("UTF-8", 0xEF, 0xBB, 0xBF),
	ENCODING_TYPE_UTF16BE("UTF-16BE", 0xFE, 0xFF),
	ENCODING_TYPE_UTF16LE("UTF-16LE", 0xFF, 0xFE);

	private final String encoding;
	private final byte[] bom;

	EncodingTypes(String encoding, int... bom) {
		this.encoding = encoding;
		this.bom = new byte[bom.length];
		for (int i = 0; i < bom.length; i++) {
			this.bom[i] = (byte) bom[i];
		}
	}

	public String getEncoding() {
		return encoding;
	}

	public int getBOMLength() {
		return bom.length;
	}

	/**
	 * @return whether the bytes start with this encoding's byte order mark
	 */
	public boolean isEncoding(byte[] bytes) {
		return bytes != null && bytes.length >= bom.length && Arrays.equals(bom, Arrays.copyOf(bytes, bom.length));
	}

	/**
	 * @return the encoding whose byte order mark the bytes start with, or null when they have none
	 */
	public static EncodingTypes fromBom(byte[] bytes) {
		for (EncodingTypes type : values()) {
			if (type.isEncoding(bytes)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * @return the bytes without their byte order mark
	 */
	public static byte[] removeBom(byte[] bytes) {
		EncodingTypes type = fromBom(bytes);
		return type == null ? bytes : Arrays.copyOfRange(bytes, type.getBOMLength(), bytes.length);
	}

	/**
	 * Decodes the bytes in the encoding that their byte order mark names, without the mark, or in
	 * defaultEncoding when they have none.
	 */
	public static String convertToStringUsingBom(byte[] bytes, String defaultEncoding) throws UnsupportedEncodingException {
		EncodingTypes type = fromBom(bytes);
		if (type == null) {
			return new String(bytes, defaultEncoding);
		}
		return new String(bytes, type.getBOMLength(), bytes.length - type.getBOMLength(), type.getEncoding());
	}
}
