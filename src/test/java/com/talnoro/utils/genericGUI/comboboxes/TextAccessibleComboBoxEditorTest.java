package com.talnoro.utils.genericGUI.comboboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TextAccessibleComboBoxEditorTest {

	@Test
	void textTypedIntoTheEditorIsSelectedOnEnter() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = new JTextField();
			JComboBox<String> box = new JComboBox<>(new String[] { "first" });
			box.setEditor(new TextAccessibleComboBoxEditor(field));
			box.setEditable(true);
			field.setText("typed");
			field.getActionMap().get("stopEditing").actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
			assertEquals("typed", box.getSelectedItem());
		});
	}
}
