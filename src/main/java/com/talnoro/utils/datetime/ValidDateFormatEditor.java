/*
 * A text field that serves as a combo box editor, showing the selected item as text and handing
 * back the typed text as the item. A document listener reacts to every edit by clearing the border
 * and tooltip; if that throws IllegalArgumentException, it sets a red error border and a tooltip
 * built from the current text and the exception message.
 */
package com.talnoro.utils.datetime;

import com.talnoro.common.nls.GHMessages;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ValidDateFormatEditor extends JTextField implements ComboBoxEditor {

	/**
	 * Red line border with no inner border, shared by all editors.
	 */
	private static final Border s_errorBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.RED), null);

	public ValidDateFormatEditor() {
		// Starts borderless, the same state each edit restores.
		setBorder(null);
		
		getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateBorder();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateBorder();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateBorder();
			}

			private void updateBorder() {
				try {
					setBorder(null);
					setToolTipText(null);
				}
				catch (IllegalArgumentException e) {
					setBorder(s_errorBorder);
					setToolTipText(MessageFormat.format(GHMessages.ValidDateFormatEditor_dateFormatInvalidHtml, getText(), e.getMessage()));
				}
			}
			
		});
	}
	public synchronized void addActionListener(ActionListener l) {
		super.addActionListener(l);
	}

	public Component getEditorComponent() {
		return this;
	}

	public void setItem(Object anObject) {
		// A null item shows as empty text; any other item shows its toString.
		setText(anObject == null ? "" : anObject.toString());
	}

	/**
	 * Returns the current text as a String, not the object last passed to setItem.
	 */
	public Object getItem() {
		return getText();
	}

	public synchronized void removeActionListener(ActionListener l) {
		super.removeActionListener(l);
	}
	
}
