/*
 * Reads a features key. The key's format is not written here: every key gives an error string and
 * no extended feature, so whatever a key would unlock stays locked.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

public class FeatureDecoder {
	private final String errorString;

	public FeatureDecoder(String featureString) {
		if (featureString == null || featureString.trim().isEmpty()) {
			errorString = GHMessages.FeatureDecoder_noFeatureString;
		} else {
			errorString = GHMessages.FeatureDecoder_featureStringInvalid;
		}
	}

	/**
	 * @return why the key was not accepted; never null
	 */
	public String getErrorString() {
		return errorString;
	}

	/**
	 * @return the value of the given extended feature; always null, as no key is accepted
	 */
	public String getExtendedFeature(String code) {
		return null;
	}
}
