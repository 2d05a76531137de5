package com.talnoro.find;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.utils.genericGUI.jtreetable.JTreeTable;
import com.talnoro.utils.genericGUI.jtreetable.TreeTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import static com.talnoro.SwingComponents.find;
import static com.talnoro.SwingComponents.treeTableModel;

class FinderPanelTest {

	private static DefaultMutableTreeNode node(String name, DefaultMutableTreeNode... children) {
		DefaultMutableTreeNode n = new DefaultMutableTreeNode(name);
		for (DefaultMutableTreeNode c : children) {
			n.add(c);
		}
		return n;
	}


	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void stepsThroughTheMatchesOfATreeTableAndWraps() throws Exception {
		DefaultMutableTreeNode root = node("fruit", node("apple pie"), node("banana"),
				node("crab apple", node("apple tree")));
		TreeTableModel model = treeTableModel(root);
		JTreeTable table = new JTreeTable(model);
		FinderPanel[] panel = new FinderPanel[1];
		onEdt(() -> panel[0] = new FinderPanel(new AbstractTreeTableSearchSource(table, model) {
			@Override
			protected String getTextFromNode(Object node) {
				return node.toString();
			}
		}));
		List<JButton> buttons = find(panel[0], JButton.class);
		JButton next = buttons.get(0);
		JButton previous = buttons.get(1);
		List<String> seen = new ArrayList<>();
		Runnable selected = () -> seen.add(table.getTree().getSelectionPath().getLastPathComponent() + " / row "
				+ table.getSelectedRow() + " " + table.getValueAt(table.getSelectedRow(), 0));

		onEdt(() -> find(panel[0], JTextField.class).get(0).setText("APPLE"));
		for (int i = 0; i < 50 && !next.isEnabled(); i++) {
			Thread.sleep(100);
		}
		onEdt(selected);
		for (JButton b : new JButton[] { next, next, next, previous }) {
			onEdt(b::doClick);
			onEdt(selected);
		}
		onEdt(panel[0]::dispose);

		assertEquals(List.of("apple pie / row 1 apple pie", "crab apple / row 3 crab apple",
				"apple tree / row 4 apple tree", "apple pie / row 1 apple pie", "apple tree / row 4 apple tree"), seen);
	}

	@Test
	void showingTheFinderAgainAfterClosingItHoldsOnlyTheNewPanel() throws Exception {
		TreeTableModel model = treeTableModel(node("fruit"));
		JTreeTable table = new JTreeTable(model);
		JPanel parent = new JPanel(new BorderLayout());
		ShowFinderPanelAction action = new ShowFinderPanelAction(parent, new AbstractTreeTableSearchSource(table, model) {
			@Override
			protected String getTextFromNode(Object node) {
				return node.toString();
			}
		});
		onEdt(() -> {
			action.actionPerformed(null);
			action.hide();
			action.actionPerformed(null);
		});
		assertEquals(1, find(parent, FinderPanel.class).size());
		onEdt(action::hide);
	}
}
