/*
 * Validates a GHTextPane in two steps. validate clears the stored message, treats a disabled pane
 * as valid without checking it, and otherwise returns the subclass's validateTextPane result. That
 * method may record why through setValidationText, for callers to read afterwards via
 * getValidationText.
 */
package com.talnoro.utils;

public abstract class AbstractGHTextPaneValidator {
	private String validationText="";
	
	/**
	 * 
	 * @param textPane The GH content pane to validate.  Cannot be null.
	 * @return true if valid;
	 */
	public final boolean validate(GHTextPane textPane) {
		setValidationText("");
		if (!textPane.isEnabled()){
			return true;
		}
		return validateTextPane(textPane);
	}

	/**
	 * 
	 * @param textPane The GH content pane to validate.  Cannot be null.
	 * @return true if valid;
	 */
	protected abstract boolean validateTextPane(GHTextPane textPane);

	/**
	 * get the text message for the last validation performed.
	 */
	public final String getValidationText() {
		return validationText;
	}

	/**
	 * set the text message for the last validation performed. 
	 * 
	 * @param validationText
	 */
	protected final void setValidationText(String validationText) {
		this.validationText = validationText;
	}
}
