/*
 * Shared preference constants. ALWAYS, NEVER and PROMPT take their text from GHMessages and serve
 * as stored preference values, and USER_ENCODINGS is a fixed key.
 */
package com.talnoro.preferences;

import com.talnoro.common.nls.GHMessages;

public interface PreferenceConstants {
	public static final String ALWAYS = GHMessages.PreferenceConstants_always;
	public static final String NEVER = GHMessages.PreferenceConstants_never;
	public static final String PROMPT = GHMessages.PreferenceConstants_prompt;

    public static final String USER_ENCODINGS = "byte_array_user_encodings";
}
