/*
 * Pairs a Swing component with a sample value and a display name for it.
 */
package com.talnoro.treemodel.valueEditor;

import javax.swing.JComponent;

/**
 * This is just a type of component that can display formatted text
 *
 */
public interface FormattableComponent {

	JComponent getComponent();

	String getSampleValue();
	
	String getDisplayName();
	
}
