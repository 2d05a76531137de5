package com.talnoro.swing.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.utils.GHFileChooser;
import com.talnoro.utils.GenericFileFilter;
import com.talnoro.utils.TxtFileFilter;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrowseButtonActionListenerTest {

	@TempDir
	Path dir;

	@Test
	void browsesFromTheFieldsFolderShowingFilteredFilesAndPutsTheChoiceInTheField() throws Exception {
		for (String name : new String[] { "a.xml", "b.txt", "c.XML.bak" }) {
			Files.writeString(dir.resolve(name), "x");
		}
		JTextField field = new JTextField(dir.resolve("a.xml").toString());
		BrowseButtonActionListener browse = new BrowseButtonActionListener(field, "Pick",
				new GenericFileFilter("xml", "XML files"));
		SwingUtilities.invokeLater(() -> browse.actionPerformed(null));

		GHFileChooser[] chooser = new GHFileChooser[1];
		for (int i = 0; i < 100 && chooser[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof GHFileChooser) {
						chooser[0] = (GHFileChooser) ((JDialog) w).getContentPane().getComponent(0);
					}
				}
			});
		}
		TreeSet<String> shown = new TreeSet<>();
		SwingUtilities.invokeAndWait(() -> {
			for (File f : dir.toFile().listFiles()) {
				if (chooser[0].accept(f)) {
					shown.add(f.getName());
				}
			}
			shown.add("in " + chooser[0].getCurrentDirectory().getName());
			chooser[0].setSelectedFile(dir.resolve("new.xml").toFile());
			chooser[0].approveSelection();
		});
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(List.of("a.xml", "in " + dir.getFileName()), new ArrayList<>(shown));
		assertEquals(dir.resolve("new.xml").toString(), field.getText());
	}

	@Test
	void aTypedNameGetsTheFiltersExtensionExceptUnderAllFiles() {
		GHFileChooser chooser = new GHFileChooser(dir.toFile(), List.of(new TxtFileFilter()));
		List<String> names = new ArrayList<>();
		for (String typed : new String[] { "notes", "notes.txt" }) {
			chooser.setSelectedFile(dir.resolve(typed).toFile());
			names.add(chooser.getSelectedFile().getName());
		}
		chooser.setFileFilter(chooser.getAcceptAllFileFilter());
		chooser.setSelectedFile(dir.resolve("notes").toFile());
		names.add(chooser.getSelectedFile().getName());
		assertEquals(List.of("notes.txt", "notes.txt", "notes"), names);
	}
}
