package com.talnoro.preferences;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class PreferenceHelper {
	/**
	 * Based on the user's preference, determines if the positive course of action should be executed.
	 * If the preference did not specify the course of action, the user is prompted and the decision is captured. 
	 * @param parent
	 * @param dialogTitle
	 * @param message
	 * @param overridingPositiveText
	 * @param overridingNegativeText
	 * @param overridingRememberDecisionText
	 * @param preferenceKey
	 * @return true if the user answered 'yes' or the preference is set to always
	 */
	public static boolean doPreference(Window parent, String dialogTitle, String message, String overridingPositiveText,
			String overridingNegativeText, String overridingRememberDecisionText, String rememberDecisionTooltipText, String preferenceKey) {
		
		boolean doPreference = false;
		String value = WorkspacePreferences.getInstance().getPreference(preferenceKey);
		if (value == null || value.equals(PreferenceConstants.PROMPT)) {	
			if (parent instanceof Frame) {
				doPreference = PreferenceDialog.showDialog((Frame)parent, dialogTitle, message,
						overridingPositiveText, overridingNegativeText, overridingRememberDecisionText, rememberDecisionTooltipText, preferenceKey);
			}
			else if (parent instanceof Dialog) {
				doPreference = PreferenceDialog.showDialog((Dialog)parent, dialogTitle, message,
						overridingPositiveText, overridingNegativeText, overridingRememberDecisionText, rememberDecisionTooltipText, preferenceKey);
			}
		}
		else {
			doPreference = value.equals(PreferenceConstants.ALWAYS);
		}
		
		return doPreference;
	}
}
