/*
 * Supplies a fixed list of encoding names for byte-array content, with the default taken from the
 * first entry, and a check that a given encoding name can be used by this JVM.
 */
package com.talnoro.encoding;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.StringUtils;

import java.nio.charset.Charset;

public final class ByteArrayEncodings {

    public static final String ENCODING_FRAGMENT_TOOLTIP = GHMessages.ByteArrayEncodings_encodingFragmentTooltip;
    public static final String GHSUPPORT_ENCODING_FRAGMENT_TOOLTIP = GHMessages.ByteArrayEncodings_ghSupportEncodingFragmentTooltip;

    public static String[] getAvailableEncodings() {
		return new String[] {"CP037", "CP285", "ISO-8859-1"};
	}

	/**
	 * Resolved once when the class loads, so changing the order of the array in
	 * getAvailableEncodings changes the default.
	 */
	private static final String defaultEncoding = getAvailableEncodings()[0];

	public static String getDefaultEncoding() {
		return defaultEncoding;
	}

	private ByteArrayEncodings() {
	}

	/**
	 * Names that StringUtils treats as blank or null return false before Charset.isSupported is
	 * called.
	 */
	public static boolean checkEncoding(String encoding) {
		return !StringUtils.isBlankOrNull(encoding) && Charset.isSupported(encoding);
	}
}
