package com.talnoro.interactiveguides;

import static com.talnoro.SwingComponents.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.common.nls.GHMessages;

import com.talnoro.interactiveguides.GuideReferenceFactory.InvalidGuideException;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessible;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessibleRegistry;
import com.talnoro.interactiveguides.guideaccessibles.GuideDialog;
import com.talnoro.interactiveguides.ui.GuideComponent;

import java.awt.Container;
import java.awt.Dialog.ModalityType;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuideTest {

	@TempDir
	Path dir;

	private GuideReference reference(String xml) throws Exception {
		File file = Files.writeString(dir.resolve("a.guide"), xml).toFile();
		return GuideReferenceFactory.create(new FileSystemGuideSource(file));
	}

	private static GuideComponent guide(Container parent) {
		return find(parent, GuideComponent.class).stream().findFirst().orElse(null);
	}

	/** The two-steps guide in a dialog, started, so its first step shows its buttons. */
	private GuideDialog started() throws Exception {
		File file = new File(getClass().getResource("two-steps.guide").toURI());
		GuideModel model = new GuideModel(GuideReferenceFactory.create(new FileSystemGuideSource(file)));
		GuideDialog dialog = new GuideDialog((Window) null, "Guide", ModalityType.MODELESS);
		SwingUtilities.invokeAndWait(() -> {
			dialog.setGuideModel(model);
			dialog.pack();
			dialog.setVisible(true);
			model.start();
		});
		return dialog;
	}

	private static AbstractButton button(GuideDialog dialog, String text) {
		return find(dialog.getRootPane(), AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	@Test
	void showsTheGuideFileInADialogWithStepsThatCollapseAndExpand() throws Exception {
		File file = new File(getClass().getResource("two-steps.guide").toURI());
		GuideModel model = new GuideModel(GuideReferenceFactory.create(new FileSystemGuideSource(file)));
		assertEquals("Two steps", model.getTitle());
		assertEquals("Read <b>this</b> first.", model.getIntroduction().getText());
		assertEquals("other-guide", model.getStep(0).getLink().get(0).getRef());
		assertEquals("Press <b>Save</b>", model.getStep(1).getTip().get(0).getText());
		// the Xalan transformer is used for the guide alone
		assertEquals(null, System.getProperty("javax.xml.transform.TransformerFactory"));

		SwingUtilities.invokeAndWait(() -> {
			GuideDialog dialog = new GuideDialog((Window) null, "Files", ModalityType.MODELESS);
			dialog.setContentPane(new JLabel("files"));
			dialog.setGuideModel(model);
			dialog.pack();
			dialog.setVisible(true);
			GuideComponent guide = guide(dialog.getRootPane());
			// introduction, two steps and the summary; the introduction is open
			assertEquals(List.of(0), guide.getExpandedPanesIndices());
			model.start();
			assertEquals(List.of(1), guide.getExpandedPanesIndices());
			guide.collapseAll();
			assertEquals(List.of(), guide.getExpandedPanesIndices());
			guide.setExpandedPanesIndices(List.of(3, 2));
			assertEquals(List.of(2, 3), guide.getExpandedPanesIndices());
			guide.expandAll();
			assertEquals(List.of(0, 1, 2, 3), guide.getExpandedPanesIndices());
			dialog.setGuideModel(null);
			assertEquals(null, guide(dialog.getRootPane()));
			dialog.dispose();
		});
	}

	@Test
	void rejectsGuidesWithoutRootIdNameOrSchema() throws Exception {
		String ns = "xmlns='http://ibm.co/rit/guides'";
		assertThrows(InvalidGuideException.class, () -> reference("<guides " + ns + " id='a'><name>A</name></guides>"));
		assertThrows(InvalidGuideException.class, () -> reference("<guide " + ns + "><name>A</name></guide>"));
		assertThrows(InvalidGuideException.class, () -> reference("<guide " + ns + " id='a'><name></name></guide>"));
		// a step needs a title
		GuideReference untitled = reference("<guide " + ns + " id='a'><name>A</name><introduction><text/></introduction>"
				+ "<step><text/></step></guide>");
		assertEquals("A", untitled.getName());
		assertThrows(InvalidGuideException.class, untitled::getGuide);
	}

	@Test
	void readsAGuideLongerThanOneBuffer() throws Exception {
		String text = "x".repeat(40 * 1024);
		GuideReference reference = reference("<guide xmlns='http://ibm.co/rit/guides' id='a'><name>A</name><introduction><text>"
				+ text + "</text></introduction><step><text/><title>T</title></step></guide>");
		assertEquals(text, new GuideModel(reference).getIntroduction().getText());
	}

	@Test
	void stepsHandTheirReturnValuesToLaterTags() throws Exception {
		File file = new File(getClass().getResource("two-steps.guide").toURI());
		GuideModel model = new GuideModel(GuideReferenceFactory.create(new FileSystemGuideSource(file)));
		model.start();
		model.createGuideContext().setReturnValue("a.xml");
		model.completeStep();
		GuideContext context = model.createGuideContext();
		assertEquals("Save a.xml now", context.resolveTaggedReference("Save %%FileName%% now"));
		assertEquals("a.xml", context.resolveTaggedReference("%%FileName%%"));
		assertEquals("Save  now", context.resolveTaggedReference("Save %%Unknown%% now"));
		model.completeStep();
		assertEquals(true, model.hasCompleted());
		model.restart();
		assertEquals("", model.createGuideContext().resolveTaggedReference("%%FileName%%"));
	}

	@Test
	void doItRunsAPlainActionRegisteredForTheStep() throws Exception {
		boolean[] ran = new boolean[1];
		GuideAccessibleRegistry.INSTANCE.add("open", new GuideAccessible(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ran[0] = true;
			}
		}));
		GuideDialog dialog = started();
		SwingUtilities.invokeAndWait(button(dialog, GHMessages.PerformAction_name)::doClick);
		// the action runs in a later event
		SwingUtilities.invokeAndWait(dialog::dispose);
		GuideAccessibleRegistry.INSTANCE.remove("open");
		assertTrue(ran[0]);
	}

	@Test
	void aLinkToAGuideThatIsNotInstalledSaysSo() throws Exception {
		GuideDialog dialog = started();
		SwingUtilities.invokeLater(button(dialog, "Other guide")::doClick);
		JDialog error = null;
		for (int i = 0; error == null && i < 500; i++) {
			Thread.sleep(20);
			error = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog
					&& GHMessages.LinkAction_errorTitle.equals(((JDialog) w).getTitle())).findFirst().orElse(null);
		}
		assertEquals(MessageFormat.format(GHMessages.LinkAction_couldNotFindGuideError, "other-guide"),
				find(error.getRootPane(), JOptionPane.class).get(0).getMessage());
		JDialog shown = error;
		SwingUtilities.invokeAndWait(() -> {
			shown.dispose();
			dialog.dispose();
		});
	}
}
