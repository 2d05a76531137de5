package com.talnoro.multiwaysplitpane;

import static com.talnoro.SwingComponents.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;

import com.talnoro.common.nls.GHMessages;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class MultiWaySplitPaneTest {

	/** Makes labels, keeping each one's text in its own config. */
	private static class Labels implements ComponentSource {
		final List<Object> created = new ArrayList<>();

		public String getType() { return "labels"; }
		public String getName() { return "labels"; }
		public String getDatabaseId() { return null; }
		public boolean hasComponents() { return true; }
		public Collection getCreatableList() { return List.of("label"); }
		public Collection getCreatedList() { return created; }

		public Component createObject(String componentId, Config config) {
			JLabel label = new JLabel(componentId + ":" + (config == null ? "-" : config.getString("text")));
			created.add(label);
			return label;
		}

		public boolean saveObjectState(String componentId, Object comp, Config config) {
			config.set("text", ((JLabel) comp).getText());
			return true;
		}

		public void returnObject(String componentId, Object comp) { created.remove(comp); }
		public void saveState(Config config) { }
	}

	private static String describe(Component c) {
		if (c instanceof MultiWaySplitPane) {
			MultiWaySplitPane split = (MultiWaySplitPane) c;
			return (split.getOrientation() == JSplitPane.HORIZONTAL_SPLIT ? "H" : "V") + "[" + describe(split.getLeftComponent())
					+ " | " + describe(split.getRightComponent()) + "]";
		}
		return c instanceof JLabel ? ((JLabel) c).getText() : c.getName();
	}

	@Test
	void restoresTheSplitsAndTheirComponentsFromTheSavedState() throws Exception {
		List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			Labels labels = new Labels();
			ObjectFactoryMgr factories = new ObjectFactoryMgr(null);
			factories.addComponentSource(labels);
			MultiWaySplitPane pane = new MultiWaySplitPane(factories, JSplitPane.HORIZONTAL_SPLIT, true);
			pane.setSize(400, 300);
			new CreatableObject(pane, "left").setComponent(new JLabel("first"), "a", labels);
			pane.actionPerformed(new ActionEvent(pane, 0, "split vertical right"));
			new CreatableObject((MultiWaySplitPane) pane.getRightComponent(), "right").setComponent(new JLabel("second"), "b", labels);
			seen.add(describe(pane));

			SimpleXMLConfig saved = new SimpleXMLConfig();
			pane.saveState(saved);
			SimpleXMLConfig read = new SimpleXMLConfig();
			try {
				read.load(saved.saveToStringBuffer().toString());
				MultiWaySplitPane restored = new MultiWaySplitPane(factories, JSplitPane.VERTICAL_SPLIT, false);
				restored.setSize(400, 300);
				restored.restoreState(read);
				seen.add(describe(restored));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(List.of("H[first | V[EMPTY_PANE | second]]", "H[a:first | V[EMPTY_PANE | b:second]]"), seen);
	}

	@Test
	void addComponentShowsTheComponentChosenInTheDefaultSelector() throws Exception {
		Labels labels = new Labels();
		ObjectFactoryMgr factories = new ObjectFactoryMgr(null);
		factories.addComponentSource(labels);
		MultiWaySplitPane pane = new MultiWaySplitPane(factories, JSplitPane.HORIZONTAL_SPLIT, true);
		SwingUtilities.invokeLater(() -> pane.actionPerformed(new ActionEvent(pane, 0, "add left")));
		JDialog chooser = null;
		for (int i = 0; chooser == null && i < 500; i++) {
			Thread.sleep(20);
			chooser = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog
					&& GHMessages.DefaultComponentSelector_selectObjToCreate2.equals(((JDialog) w).getTitle())).findFirst().orElse(null);
		}
		// the one choice, "labels -> label", is selected
		SwingUtilities.invokeAndWait(find(chooser.getRootPane(), JButton.class).stream()
				.filter(b -> UIManager.getString("OptionPane.okButtonText").equals(b.getText())).findFirst().get()::doClick);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("H[label:- | EMPTY_PANE]", describe(pane));
	}
}
