/*
 * Callback that produces a value for a browse action from a context item and a parent component.
 */
package com.talnoro.utils.genericGUI.comboboxes;

import java.awt.Component;

public interface ComboBrowser {
	Object getBrowserItem(Object contextItem, Component parent);
}
