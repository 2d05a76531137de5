package com.talnoro.utils.genericGUI.comboboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MRUComboBoxTest {

	private final Map<String, List<String>> stored = new HashMap<>();
	private final MRUHistorySource history = name -> stored.computeIfAbsent(name, n -> new ArrayList<>());

	private static List<String> items(MRUComboBoxModel model) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < model.getSize(); i++) {
			items.add(model.getElementAt(i));
		}
		return items;
	}

	@Test
	void remembersTypedAndBrowsedEntriesInTheHistory() throws Exception {
		List<Object> browsedFrom = new ArrayList<>();
		MRUEditableBrowseComboBox[] box = new MRUEditableBrowseComboBox[1];
		SwingUtilities.invokeAndWait(() -> {
			box[0] = new MRUEditableBrowseComboBox(new MRUBrowseComboBoxModel("files", history, 5, "Browse..."),
					(Object context, Component parent) -> {
						browsedFrom.add(context);
						return "docs/b.txt";
					});
			Component editor = box[0].getEditor().getEditorComponent();
			((JTextField) editor).setText("a.txt");
			for (FocusListener l : editor.getFocusListeners()) {
				l.focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
			}
		});
		SwingUtilities.invokeAndWait(() -> box[0].setSelectedItem("Browse..."));

		assertEquals(List.of("a.txt"), browsedFrom);
		assertEquals("docs/b.txt", box[0].getSelectedItem());
		assertEquals(List.of("docs/b.txt", "a.txt", "Browse..."),
				items(new MRUBrowseComboBoxModel("files", history, 5, "Browse...")));
	}

	@Test
	void aRepeatedEntryMovesToTheTopAndTheOldestFallOff() {
		MRUComboBoxModel model = new MRUComboBoxModel("hosts", history, 3);
		for (String host : new String[] { "a", "b", "c", "a", "d" }) {
			model.addElement(host);
		}
		assertEquals(List.of("d", "a", "c"), items(model));
		assertEquals(List.of("d", "a", "c"), stored.get("hosts"));
	}

	@Test
	void aPressInTheEditorOpensAndClosesTheHistory() throws Exception {
		List<Boolean> shown = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			MRUComboBoxModel model = new MRUComboBoxModel("hosts", history, 3);
			model.addElement("a");
			MRUComboBox box = new MRUComboBox(model);
			JFrame frame = new JFrame();
			frame.add(box);
			frame.pack();
			frame.setVisible(true);
			Component editor = box.getEditor().getEditorComponent();
			for (int i = 0; i < 2; i++) {
				editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
				shown.add(box.isPopupVisible());
			}
			frame.dispose();
		});
		assertEquals(List.of(true, false), shown);
	}
}
