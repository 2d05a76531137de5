package com.talnoro.utils.genericGUI;

import javax.swing.JComponent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * This defines an interface for access to an entry text component, which might be editable.
 * This allows for more flexibility with the type of text component modified to control text entry,
 * for example it might be decorated or be a combobox. This defines the common interface of such components.
 */
public interface GHTextComponent {

	/**
	 * @return the text currently within my text component.
	 * @see JTextComponent#getText()
	 */
	String getText();

	/**
	 * Set the text in my text component to the given text.
	 * @param text The text to set my text component to.
	 * @see JTextComponent#setText(String)
	 */
	void setText(String text);

	/**
	 * @return My text component as a Swing component.
	 */
	JComponent asComponent();

	/**
	 * @return My text component.
	 */
	JTextComponent getTextComponent();
	
	/**
	 * @return The document for my text component.
	 */
	Document getDocument();
}
