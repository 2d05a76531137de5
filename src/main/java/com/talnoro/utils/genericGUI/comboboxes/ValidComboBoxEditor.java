/*
 * Lets a combo box editor be told whether its content is valid.
 */
package com.talnoro.utils.genericGUI.comboboxes;

public interface ValidComboBoxEditor {
	void setValid(boolean isValid);
}
