/*
 * Editable browse combo box that commits typed text when the editor loses focus. The focus
 * listener is attached once, to the editor component present at construction. It defers the commit
 * to a later dispatch-thread pass, then adds non-empty new text to the model and selects it
 * through the overridden setSelectedItem, so typing the browse name opens the browser. On focus
 * gain, text that matches the selection triggers a contents-changed notice to the model's
 * listeners.
 */
package com.talnoro.utils.genericGUI.comboboxes;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Editable version of {@link MRUBrowseComboBox}.
 */
public class MRUEditableBrowseComboBox extends MRUBrowseComboBox {
	private static final long serialVersionUID = 1L;
	private final MRUBrowseComboBoxModel model;

	/**
	 * Create the combo-box using the supplied {@link MRUBrowseComboBoxModel} as
	 * its model.
	 *
	 * @param model
	 *            the model
	 * @param browser
	 *            the browser used for the browse item
	 */
	public MRUEditableBrowseComboBox(final MRUBrowseComboBoxModel model, final ComboBrowser browser) {
		super(model, browser);
		this.model = model;
		setEditable(true);
		// Only this editor component gets the listener; an editor set later by setEditor does not.
		addMRUFocusListener(getEditor().getEditorComponent());
	}

	/**
	 * Adds a {@link FocusListener} to the specified {@link Component} that has
	 * the following behaviour:<br/>
	 * <ol>
	 * <li>When the component gains focus and the typed text matches the
	 * selected item, notify the model's listeners that its contents changed</li>
	 * <li>When the component loses focus add the text to the model and set
	 * it as the selected item</li>
	 * </ol>
	 *
	 * @param textComponent
	 *            the component being edited
	 */
	public void addMRUFocusListener(final Component textComponent) {
		textComponent.addFocusListener(new ComboBoxFocusListener());
	}

	/**
	 * Gets the text that the user has typed into the editable area of the
	 * combo-box
	 *
	 * @return the text that the user has typed
	 */
	public String getTypedText() {
		return getEditor().getItem().toString();
	}

	/**
	 * Listener that adds this text to the model and sets it as the selected
	 * item.
	 */
	private class ComboBoxFocusListener implements FocusListener {
		@Override
		public void focusGained(FocusEvent e) {
			if (getTypedText().equals(getSelectedItem())) {
				// The listener itself is passed as the event source, and the range -1 to -1 names
				// no particular rows.
				model.fireContentsChanged(this, -1, -1);
			}
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Run later on the dispatch thread, after the pending events.
			GeneralGUIUtils.executeInDispatchThreadLater(new Runnable() {

				@Override
				public void run() {
					final String typedText = getTypedText();
					if (typedText != null) {
						// Empty text is not stored, and model.addElement also drops text equal to
						// the browse name.
						if (!model.contains(typedText) && !typedText.equals("")) {
							model.addElement(typedText);
						}

						if (!typedText.equals(getSelectedItem())) {
							setSelectedItem(typedText);
						}
					}
				}
			});

		}
	}

}
