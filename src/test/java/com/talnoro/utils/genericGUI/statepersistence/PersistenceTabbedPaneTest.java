package com.talnoro.utils.genericGUI.statepersistence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PersistenceTabbedPaneTest {

	private static PersistenceTabbedPane pane(String name, int selected) {
		PersistenceTabbedPane pane = new PersistenceTabbedPane();
		pane.setName(name);
		for (String title : new String[] { "a", "b", "c" }) {
			pane.addTab(title, new JPanel());
		}
		pane.setSelectedIndex(selected);
		return pane;
	}

	@Test
	void twoNamedPanesRestoreTheirOwnPages() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PersistenceTabbedPane left = pane("left", 1);
			PersistenceTabbedPane right = pane("right", 2);
			String leftState = left.serialiseInternalState(false);
			String rightState = right.serialiseInternalState(false);
			left.setSelectedIndex(0);
			right.setSelectedIndex(0);
			left.restoreInternalState(leftState, false);
			right.restoreInternalState(rightState, false);
			assertEquals(1, left.getSelectedIndex());
			assertEquals(2, right.getSelectedIndex());
		});
	}
}
