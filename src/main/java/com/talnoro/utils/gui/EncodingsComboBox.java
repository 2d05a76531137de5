/*
 * An editable, case-insensitively sorted combo box of character encoding names. It starts with
 * UTF-8, UTF-16 and the comma-separated names stored under the byte_array_user_encodings workspace
 * preference. It can append the current selection to that preference. The text counts as valid for
 * the inherited error border when Charset.forName accepts it.
 */
package com.talnoro.utils.gui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.encoding.ByteArrayEncodings;
import com.talnoro.preferences.WorkspacePreferences;

import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

public class EncodingsComboBox extends ErrorComboBox<String> {
	public EncodingsComboBox() {
		super();
		setEditable(true);
		populateFromPrefs();
	}

	public EncodingsComboBox(String[] items) {
		super(items);
		setEditable(true);
		populateFromPrefs();
	}

	public void storeSelectionToPrefs() {
		String selectedEnocoding = (String) getSelectedItem();
		if (!ByteArrayEncodings.checkEncoding(selectedEnocoding) ) {
			return ;
		}

		WorkspacePreferences wp = WorkspacePreferences.getInstance();
		String s = wp.getPreference("byte_array_user_encodings", "");
		// Stored names are compared upper-cased, so "utf-8" and "UTF-8" count as one. The new name
		// is appended in the case it was typed, and the preference is rewritten only when that
		// name was absent.
		LinkedHashSet<String> encodings = new LinkedHashSet<String>();

		for (String enc: s.split(",")) {
			if (enc.length() > 0) {
				encodings.add(enc.toUpperCase(Locale.ENGLISH));
			}
		}

		if (encodings.add(selectedEnocoding.toUpperCase(Locale.ENGLISH))) {
			if (s.length() > 0) {
				s += ",";
			}
			s += selectedEnocoding;
			wp.setPreference("byte_array_user_encodings", s);
		}
	}

	@Override
	protected boolean isValid(Object selection) {
		String value = (String) selection;

		try {
			// Charset.forName throws for null, illegal or unsupported names, and each of those is
			// reported as invalid.
			Charset cs = Charset.forName(value);
			return cs != null ? true : false;
		} catch(Exception ex) {
			return false;
		}
	}

	@Override
	protected String getValidToolTipText() {
		return null;
	}

	@Override
	protected String getErrorToolTipText(Object selection) {
		String value = (String) selection;
		if (value == null || value.length() == 0) {
			return GHMessages.EncodingsComboBox_enterValidEncoding;
		} else {
			return MessageFormat.format(GHMessages.EncodingsComboBox_notRecognized, value);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void addItem(String item) {
		if (item == null) {
			return;
		}
		String uc = item.toUpperCase(Locale.ENGLISH);
		DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>)getModel();
		// The item goes before the first entry that sorts after it, upper-cased, and an equal
		// entry stops the method with no change. Example: adding ISO-8859-1 to [UTF-16, UTF-8]
		// inserts it at index 0. If the first later entry is the last one, the loop breaks and the
		// item is appended after it.
		for (int i=0; i<model.getSize(); i++) {
			String s = model.getElementAt(i).toUpperCase(Locale.ENGLISH);
			int c = uc.compareTo(s);
			if (c == 0) {
				// item already in list
				return;
			} else if (c < 0) {
				// insert here to preserve sorting
				if (i != model.getSize()-1) {
					// only insert before items other than the last one
					model.insertElementAt(item, i);
					return;
				} else
					break;
			}
		}

		model.addElement(item);		
	}

	/**
	 * Selects an existing item that matches the given one ignoring case, if there is one.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setSelectedItem(Object anObject) {
		if (anObject instanceof String) {
			DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) getModel();

			String s = (String) anObject;

			for (int i=0; i<model.getSize(); i++) {
				String e = model.getElementAt(i);
				// Typing "utf-8" selects the stored "UTF-8" entry instead of adding a second
				// spelling.
				if (s != null && e != null && s.toUpperCase(Locale.ENGLISH).equals(e.toUpperCase(Locale.ENGLISH))) {
					super.setSelectedItem(e);
					return;
				}
			}
		}
		super.setSelectedItem(anObject);
	}

	private void populateFromPrefs() {
		LinkedHashSet<String> encodings = new LinkedHashSet<String>();
		encodings.add("UTF-8");
		encodings.add("UTF-16");
		
		WorkspacePreferences wp = WorkspacePreferences.getInstance();
		String s = wp.getPreference("byte_array_user_encodings", "");
		for (String enc: s.split(",")) {
			// A stored name whose upper-cased form is already in the set is skipped. Example:
			// stored "utf-8" is dropped, but stored "Foo" is kept, because "FOO" is not in the
			// set.
			if (enc.length() > 0 && !encodings.contains(enc.toUpperCase(Locale.ENGLISH))) {
				encodings.add(enc);
			}
		}
		
		for (String enc: encodings) {
			addItem(enc);
		}
	}
}
