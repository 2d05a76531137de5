package com.talnoro.swing.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.utils.FindReplaceDialog;
import com.talnoro.utils.genericGUI.KeyUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static com.talnoro.SwingComponents.find;

class GHTextPaneTest {


	@Test
	void formatsXmlAndJson() throws Exception {
		List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			GHTextPane pane = new GHTextPane();
			pane.setText("<a><b>x</b><c/></a>");
			seen.add(pane.formatXML() + " " + pane.getText());
			pane.setText("{\"a\":[1,2],\"b\":{\"c\":true}}");
			seen.add(pane.formatJSON() + " " + pane.getText());
		});
		assertEquals(List.of("true <a>\n   <b>x</b>\n   <c/>\n</a>",
				"true {\n  \"a\" : [ 1, 2 ],\n  \"b\" : {\n    \"c\" : true\n  }\n}"), seen);
	}

	@Test
	void badXmlIsLeftAsItWasAndTheErrorShown() throws Exception {
		List<String> dialogs = new ArrayList<>();
		Thread closer = new Thread(() -> {
			for (int i = 0; i < 100 && dialogs.isEmpty(); i++) {
				try {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								dialogs.add(((JDialog) w).getTitle());
								w.dispose();
							}
						}
					});
				} catch (Exception e) {
					return;
				}
			}
		});
		closer.start();
		List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			GHTextPane pane = new GHTextPane();
			pane.setText("<a><b></a>");
			seen.add(pane.formatXML() + " " + pane.getText());
		});
		closer.join();
		assertEquals(List.of("false <a><b></a>"), seen);
		assertEquals(1, dialogs.size());
	}

	@Test
	void controlFOpensTheFindDialogOnThePaneWhichFindsTheText() throws Exception {
		List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			GHTextPane pane = new GHTextPane();
			pane.setText("one two one");
			pane.setCaretPosition(0);
			KeyStroke ctrlF = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyUtils.getPortableControlMask());
			pane.getActionMap().get(pane.getInputMap().get(ctrlF)).actionPerformed(new ActionEvent(pane, 0, null));
			for (Window w : Window.getWindows()) {
				if (w instanceof FindReplaceDialog && w.isShowing()) {
					FindReplaceDialog dialog = (FindReplaceDialog) w;
					find(dialog.getContentPane(), JTextField.class).get(0).setText("one");
					JButton findNext = find(dialog.getContentPane(), JButton.class).get(0);
					findNext.doClick();
					seen.add(pane.getSelectedText() + " at " + pane.getSelectionStart());
					findNext.doClick();
					seen.add(pane.getSelectedText() + " at " + pane.getSelectionStart());
					dialog.dispose();
				}
			}
		});
		assertEquals(List.of("one at 0", "one at 8"), seen);
	}
}
