package com.talnoro.utils.genericGUI.jtreetable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import static com.talnoro.SwingComponents.treeTableModel;

class JTreeTableTest {

	@Test
	void aPressOnTheHandleInTheTreeColumnExpandsAndCollapsesTheNode() throws Exception {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode folder = new DefaultMutableTreeNode("folder");
		root.add(folder);
		folder.add(new DefaultMutableTreeNode("leaf"));
		List<Boolean> expanded = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			JTreeTable table = new JTreeTable(treeTableModel(root));
			JFrame frame = new JFrame();
			frame.add(new JScrollPane(table));
			frame.pack();
			frame.setVisible(true);
			Rectangle node = table.getTree().getRowBounds(1);
			int x = node.x - ((BasicTreeUI) table.getTree().getUI()).getRightChildIndent() + 3;
			for (int i = 0; i < 2; i++) {
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x,
						node.y + node.height / 2, 1, false, MouseEvent.BUTTON1));
				expanded.add(table.getTree().isExpanded(1));
			}
			frame.dispose();
		});
		assertEquals(List.of(true, false), expanded);
	}
}
