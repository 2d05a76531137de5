package com.talnoro.utils;

/**
 * Listener to listen for button selections.
 */
public interface NonModalOptionPaneListener {

    /**
     * Called when an option is selected.
     * 
     * @param option The option selected.
     */
    void onOptionSelected(final int option);
}
