package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static com.talnoro.SwingComponents.find;

class FindReplaceDialogTest {


	@Test
	void findsWholeWordsWithCaseUpwardsAndReplacesAll() throws Exception {
		List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			JTextPane text = new JTextPane();
			text.setText("Cat catalog\ncat Cat");
			text.setCaretPosition(0);
			FindReplaceDialog dialog = new FindReplaceDialog();
			dialog.setEditor(text);
			List<JTextField> fields = find(dialog.getContentPane(), JTextField.class);
			List<JCheckBox> options = find(dialog.getContentPane(), JCheckBox.class);
			fields.get(0).setText("cat");
			while (dialog.findNext()) {
				seen.add("any " + text.getSelectionStart());
			}
			options.get(1).setSelected(true); // whole words only
			text.setCaretPosition(0);
			while (dialog.findNext()) {
				seen.add("word " + text.getSelectionStart());
			}
			options.get(0).setSelected(true); // match case
			find(dialog.getContentPane(), JRadioButton.class).get(0).setSelected(true); // up
			while (dialog.findNext()) {
				seen.add("case up " + text.getSelectionStart());
			}
			fields.get(1).setText("dog");
			seen.add(dialog.replaceAll() + " replaced: " + text.getText());
			dialog.dispose();
		});
		assertEquals(List.of("any 0", "any 4", "any 12", "any 16", "word 0", "word 12", "word 16", "case up 12",
				"1 replaced: Cat catalog\ndog Cat"), seen);
	}
}
