package com.talnoro.utils;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Supplies text components so that callers need not create them directly.
 */
public interface ComponentProvider {

	JTextComponent createJTextComponent();
	
	JTextComponent createInternalJTextComponent( final JComponent parent );
	
}
