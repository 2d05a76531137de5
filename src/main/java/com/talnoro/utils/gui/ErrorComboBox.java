/*
 * Base combo box that wraps its look-and-feel border in red and shows an error tooltip while the
 * subclass's isValid rejects the current value. Validity is rechecked when an item is selected, on
 * each edit to a text editor's document, and when error display or the enabled state changes.
 * Listeners hear only when the error state flips.
 */
package com.talnoro.utils.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public abstract class ErrorComboBox<E> extends JComboBox<E> {
	private static final long serialVersionUID = 1L;
	/**
	 * Read once when the class loads, so a later look-and-feel change reaches neither this border
	 * nor the red error border built around it.
	 */
	private static final Border emptyBorder = (Border) UIManager.getDefaults().get("ComboBox.border");
	private static final Border errorBorder = new CompoundBorder(BorderFactory.createLineBorder(Color.RED), emptyBorder);
	private final List<ErrorWidgetListener> listeners = new ArrayList<ErrorWidgetListener>();

	private boolean showErrors = true;
	private boolean isInErrorState = false;

	public ErrorComboBox() {
		super();
		init();
	}

	public ErrorComboBox(E[] items) {
		super(items);
		init();
	}

	private void init() {
		addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					setValidity();
				}
			}
		});

		// Only the editor present at construction is watched, and its edits trigger a check only
		// if it is a text component.
		Component comp = getEditor().getEditorComponent();
		if (comp instanceof JTextComponent) {
			((JTextComponent) comp).getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void changedUpdate(DocumentEvent e) {
					setValidity();
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					setValidity();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					setValidity();
				}
			});
		}
		
		setValidity();
	}

	public void setShowErrors(boolean showErrors) {
		this.showErrors = showErrors;
		setValidity();
	}

	public boolean isShowErrors() {
		return showErrors;
	}

	private void setValidity() {
		if (isShowErrors() && isEnabled()) {
			// In an editable box the typed text is checked rather than the selected item, so a bad
			// value is flagged before it is committed.
			Object selection = isEditable() ? getEditor().getItem() : getSelectedItem();
			if (!isValid(selection)) {
				setBorder(errorBorder);
				// The border is set on every check, but the tooltip and notifications change only
				// on a transition, so repeated edits in the same state send no events.
				if (!isInErrorState) {
					isInErrorState = true;
					setToolTipText(getErrorToolTipText(selection));
					notifyListeners();
				}
			} else {
				setBorder(emptyBorder);
				if (isInErrorState) {
					isInErrorState = false;
					setToolTipText(getValidToolTipText());
					notifyListeners();
				}
			}
		} else {
			// When errors are hidden or the box is disabled, the error state is always cleared,
			// and listeners are told if it had been set.
			setBorder(emptyBorder);
			if (isInErrorState) {
				isInErrorState = false;
				setToolTipText(getValidToolTipText());
				notifyListeners();
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setValidity();
	}

	public boolean inErrorState() {
		return isInErrorState;
	}

	public boolean isInErrorState() {
		return isInErrorState;
	}

	/**
	 * Setting the flag directly changes neither border, tooltip nor listeners. The next check
	 * compares against this value to decide whether to notify.
	 */
	public void setInErrorState(boolean isInErrorState) {
		this.isInErrorState = isInErrorState;
	}

	public void addListener(ErrorWidgetListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}
	
	public void removeListener(ErrorWidgetListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	private void notifyListeners() {
	    for (ErrorWidgetListener l : listeners) {
            l.errorStateChange(isInErrorState);
        }
	}

	protected abstract boolean isValid(Object selection);
	protected abstract String getValidToolTipText();
	protected abstract String getErrorToolTipText(Object selection);
}
