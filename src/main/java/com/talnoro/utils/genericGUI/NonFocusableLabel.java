/*
 * Shows text as a JLabel whose isFocusable always returns false, so focus traversal skips it.
 */
package com.talnoro.utils.genericGUI;

import javax.swing.JLabel;

/**
 * This class extends JLabel but is not able to receive focus.
 */
public class NonFocusableLabel extends JLabel {

    public NonFocusableLabel(String s) {
        super(s);
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

}
