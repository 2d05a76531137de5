package com.talnoro.utils.genericGUI.comboboxes;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.text.JTextComponent;

/**
 *
 * A combobox editor that wraps a text component so that it
 * works properly when used in a combobox.
 *
 */
public class TaggableComboBoxEditor implements ComboBoxEditor {

	final private JTextComponent m_tagAwareTextField;

	public TaggableComboBoxEditor( final JTextComponent tagAwareTextField )
	{
		m_tagAwareTextField = tagAwareTextField;

		m_tagAwareTextField.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 0));
	}

	public JTextComponent getTextEditor() {
		return m_tagAwareTextField;
	}

	@Override
	public void addActionListener(final ActionListener l) {
		// action listeners are not supported
	}

	@Override
	public void removeActionListener(final ActionListener l) {
		// action listeners are not supported
	}

	@Override
	public Component getEditorComponent() {
		return m_tagAwareTextField;
	}

	@Override
	public Object getItem() {
		return m_tagAwareTextField.getText();
	}

	@Override
	public void setItem(final Object anObject) {
		if(anObject != null) {
			m_tagAwareTextField.setText(anObject.toString());
		}
	}

	@Override
	public void selectAll() {
		m_tagAwareTextField.selectAll();
	}
}
