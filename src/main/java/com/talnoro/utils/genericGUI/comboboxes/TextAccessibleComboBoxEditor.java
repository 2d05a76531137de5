/*
 * ComboBoxEditor backed by a caller's text component. Pressing Enter in the component notifies
 * every registered action listener, with this editor as the source and "enter" as the command.
 * setItem writes the item's string form into the component. getItem returns that item while the
 * component still shows it, and otherwise the text that the user typed.
 */
package com.talnoro.utils.genericGUI.comboboxes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class TextAccessibleComboBoxEditor implements ComboBoxEditor {
	
	private JTextComponent m_textComponent = null;
	private final ArrayList<ActionListener> m_listeners = new ArrayList<ActionListener>();
	private Object m_item;


	public TextAccessibleComboBoxEditor(JTextComponent textComponent) {
		m_textComponent = textComponent;
		

		// Empty border of 1 pixel at the top and 3 pixels on the left, with none at the bottom or
		// right.
		m_textComponent.setBorder(BorderFactory.createEmptyBorder(1, 3, 0, 0));
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		
		m_textComponent.getInputMap().put(stroke, "stopEditing");
		m_textComponent.getActionMap().put("stopEditing", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				for (ActionListener listener : m_listeners) {
					listener.actionPerformed(new ActionEvent(TextAccessibleComboBoxEditor.this, ActionEvent.ACTION_PERFORMED, "enter"));
				}

			}
		});


	}

	@Override
    public void addActionListener(ActionListener l) {
		// A listener added twice is kept once, so it is notified once per Enter.
		if(!m_listeners.contains(l)){
			m_listeners.add(l);
		}

	}

	@Override
    public Component getEditorComponent() {
		return m_textComponent;
	}

	@Override
    public Object getItem() {
	    // The item set is kept while the component still shows its text; typed text is the item.
	    final String text = m_textComponent.getText();
	    return m_item != null && text.equals(m_item.toString()) ? m_item : text;
	}

	@Override
    public void removeActionListener(ActionListener l) {
		m_listeners.remove(l);

	}

	@Override
    public void selectAll() {
		this.m_textComponent.selectAll();

	}

	@Override
    public void setItem(Object anObject) {
		m_item = anObject;
		m_textComponent.setText(m_item == null ? "" : anObject.toString());

	}

}
