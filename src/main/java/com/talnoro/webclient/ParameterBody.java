/*
 * Builds a request body of key=value pairs joined by '&', encoded as UTF-8 and labelled with a
 * custom parameters content type, so Message.send can take it. Only '%', '&', '=' and '+' in values
 * are escaped; keys are written as given.
 */
package com.talnoro.webclient;

import com.talnoro.common.nls.GHMessages;

import java.io.UnsupportedEncodingException;

/**
 * Represents the parameters for a request.
 */
public class ParameterBody implements Body {
	private static final String CHARSET = "utf-8";
	private static final String CONTENT_TYPE = "application/X-gh-parameters; charset=" + CHARSET; //$NON-NLS-1$
	/**
	 * Shared empty body whose String overload throws, so it can never gain content; the Number and
	 * boolean overloads call that overload and throw too.
	 */
	public static final ParameterBody EMPTY_BODY = new ParameterBody(){
	    @Override
	    public final void addParameter(String key, String value) {
	        throw new IllegalArgumentException(GHMessages.ParameterBody_cannotSetParamInEmptyBody);
	    };
	};

	private final StringBuffer m_bodyContents = new StringBuffer();

	/**
	 * Returns the content type for this message which defines the encoding as application/X-gh-parameters; charset=utf-8
	 */
	@Override
    public String getContentType() {
    	return CONTENT_TYPE;
    }

	/**
	 * @return the escaped bytes for the data already entered.
	 */
	@Override
    public byte[] getBytes() {
		try {
	        return m_bodyContents.toString().getBytes(CHARSET);
        } catch ( UnsupportedEncodingException uee ) {
            // UTF-8 is always present in Java, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException( uee.getLocalizedMessage(), uee );
        }
    }

	public void addParameter(String key, Number value) {
	    addParameter(key, value.toString());
	}

    public void addParameter(String key, boolean value) {
        addParameter(key, String.valueOf(value));
    }

	public void addParameter(String key, String value) {
		// A null value skips the whole pair, so the key is not written either.
		if (value == null) {
			return;
		}

		// The separator goes only between pairs, never before the first.
		if (m_bodyContents.length() != 0) {
			m_bodyContents.append('&');
		}

		m_bodyContents.append(key);
		m_bodyContents.append('=');

		StringBuffer bVal = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// '%' is escaped too, so a literal percent is not taken for an escape; "a&b=50%"
			// becomes "a%26b%3d50%25".
			if (c == '%') {
				bVal.append("%25");
			} else if (c == '&') {
				bVal.append("%26");
			} else if (c == '=') {
				bVal.append("%3d");
			} else if (c == '+') {
				bVal.append("%2b");
			} else {
				bVal.append(c);
			}
		}
		m_bodyContents.append(bVal);
	}
}
