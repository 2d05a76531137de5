/*
 * Table cell editor whose button opens a JRegexDialog and acts as that dialog's ValueTransfer, so
 * the dialog reads and writes the same regex field that getCellEditorValue returns.
 */
package com.talnoro.swing.jregex;

import com.talnoro.lang.Provider;
import com.talnoro.lang.ValueTransfer;
import com.talnoro.swing.ButtonCellEditor;

public class JRegexEditor extends ButtonCellEditor implements ValueTransfer<String> {
	private String regex;
	
	private final Provider<String> sample;

	public JRegexEditor(Provider<String> sample) {
		this.sample = sample;
	}

	public Object getCellEditorValue() {
		return regex;
	}

	@Override
	protected void launch() {
		new JRegexDialog(button, this, new JRegexPanel(sample)).setVisible(true);
	}

	@Override
	public String read() {
		return regex;
	}

	@Override
	protected void setCellEditorValue(Object value) {
		// The cast requires the cell value to be a String or null.
		regex = (String) value;
	}

	public void write(String t) {
		regex = t;
	}
}
