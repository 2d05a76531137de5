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
		final List<String> returned = new ArrayList<>();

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

		public void returnObject(String componentId, Object comp) {
			created.remove(comp);
			returned.add(((JLabel) comp).getText());
		}
		public void saveState(Config config) { }
	}

	/** Puts a label with the next text in the pane, and records what it is told to remove. */
	private static class Picks implements ComponentSelector {
		final Labels labels = new Labels();
		final List<String> removed = new ArrayList<>();
		String next;

		public boolean createComponent(CreatableObject obj) {
			obj.setComponent(new JLabel(next), next, labels);
			return true;
		}

		public void removeComponent(ComponentSource cs, Component comp) { removed.add(((JLabel) comp).getText()); }
		public void editComponent(CreatableObject obj) { }
	}

	private static MultiWaySplitPane paneOf(Labels labels, ComponentSelector selector) {
		ObjectFactoryMgr factories = new ObjectFactoryMgr(null);
		factories.addComponentSource(labels);
		if (selector != null) {
			factories.setComponentSelector(selector);
		}
		MultiWaySplitPane pane = new MultiWaySplitPane(factories, JSplitPane.HORIZONTAL_SPLIT, true);
		pane.setSize(400, 300);
		return pane;
	}

	private static void run(MultiWaySplitPane pane, String command) {
		pane.actionPerformed(new ActionEvent(pane, 0, command));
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
	void handsBackEachReplacedOrRemovedComponentOnceAndShowsOneAddedAfterARemove() throws Exception {
		Picks picks = new Picks();
		List<Object> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			MultiWaySplitPane pane = paneOf(picks.labels, picks);
			picks.next = "alpha";
			run(pane, "add left");
			picks.next = "gamma";
			run(pane, "add left");
			run(pane, "edit left");
			seen.add(describe(pane) + " " + picks.labels.returned + " " + picks.removed);

			picks.next = "beta";
			run(pane, "add right");
			run(pane, "remove right");
			picks.next = "delta";
			run(pane, "add right");
			pane.doLayout();
			seen.add(pane.getRightComponent().getWidth() > 0);

			run(pane, "split vertical left");
			run(pane, "remove left");
			seen.add(picks.labels.returned + " " + picks.removed);
		});
		assertEquals(List.of("H[gamma | EMPTY_PANE] [alpha] [alpha]", true, "[alpha, beta, gamma] [alpha, beta, gamma]"), seen);
	}

	@Test
	void addComponentShowsTheComponentChosenInTheDefaultSelector() throws Exception {
		MultiWaySplitPane pane = paneOf(new Labels(), null);
		chooseInTheDefaultSelector(pane, "OptionPane.okButtonText");
		assertEquals("H[label:- | EMPTY_PANE]", describe(pane));
	}

	@Test
	void cancelInTheDefaultSelectorLeavesThePaneAsItWas() throws Exception {
		Labels labels = new Labels();
		MultiWaySplitPane pane = paneOf(labels, null);
		SwingUtilities.invokeAndWait(() -> new CreatableObject(pane, "left").setComponent(new JLabel("beta"), "b", labels));
		chooseInTheDefaultSelector(pane, "OptionPane.cancelButtonText");
		assertEquals("H[beta | EMPTY_PANE] []", describe(pane) + " " + labels.returned);
	}

	/** Left Pane > Add or Replace Component, then the button with the given text in the dialog. */
	private static void chooseInTheDefaultSelector(MultiWaySplitPane pane, String buttonText) throws Exception {
		SwingUtilities.invokeLater(() -> run(pane, "add left"));
		JDialog chooser = null;
		for (int i = 0; chooser == null && i < 500; i++) {
			Thread.sleep(20);
			chooser = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog
					&& GHMessages.DefaultComponentSelector_selectObjToCreate2.equals(((JDialog) w).getTitle())).findFirst().orElse(null);
		}
		// the one choice, "labels -> label", is selected
		SwingUtilities.invokeAndWait(find(chooser.getRootPane(), JButton.class).stream()
				.filter(b -> UIManager.getString(buttonText).equals(b.getText())).findFirst().get()::doClick);
		SwingUtilities.invokeAndWait(() -> { });
	}
}
