/*
 * Template validator for a GHTextPane. validate clears the message, skips disabled panes and hands
 * the text to a subclass check. That check can record why it failed through setValidationText,
 * which callers then read with getValidationText.
 */
package com.talnoro.swing.ui;

/**
 * A general validator for GHTextPane. 
 * This is a template for validating the contents of the GHTextPane to restrict
 * the format of the contents.
 */
public abstract class AbstractGHTextPaneValidator {
    
    /**
     * Empty unless the last validateText call set a message.
     */
    private String validationText = "";     //$NON-NLS-1$

    /**
     * This is the method to be used to validate the contents of the GHTextPane
     * @param textPane GHTextPane
     * @return boolean
     */
    public final boolean validate(GHTextPane textPane) {
        // Cleared first so that a message from an earlier failed run never survives a later pass
        // or a skipped check.
        setValidationText("");  //$NON-NLS-1$
        
        // A disabled pane always counts as valid, and validateText is not called for it.
        if (!textPane.isEnabled()) {
            return true;
        }
        
        return validateText(textPane.getText());
    }
    
    /**
     * Subclasses should implement this method to test the text.
     * @param text String
     * @return boolean
     */
    protected abstract boolean validateText(String text);

    /**
     * Returns the validation text if the contents validation fails.
     * @return String
     */
    public final String getValidationText() {
        return validationText;
    }
    
    /**
     * Sets the text to be returned if the text fails to validate.
     * @param validationText String
     */
    protected final void setValidationText(String validationText) {
        this.validationText = validationText;
    }

}
