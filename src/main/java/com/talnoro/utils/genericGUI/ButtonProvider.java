package com.talnoro.utils.genericGUI;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Supplies a button together with the component that shows it, which may be the button itself or
 * a panel holding it.
 */
public interface ButtonProvider {

	AbstractButton getButton();

	JComponent getComponent();

	/**
	 * Enables or disables the whole provided component.
	 */
	void setEnabled(boolean isEnabled);
}
