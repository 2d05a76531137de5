package com.talnoro.treemodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class DefaultGUITreeTest {

	private static String show(DefaultGUINode node) {
		StringBuilder b = new StringBuilder(String.valueOf(node.getUserObject()));
		for (int i = 0; i < node.getChildCount(); i++) {
			b.append(i == 0 ? "(" : " ").append(show((DefaultGUINode) node.getChildAt(i)));
		}
		return b.append(node.getChildCount() > 0 ? ")" : "").toString();
	}

	/** Clicks the item of the node's own menu that holds an action of the given class. */
	private static void click(DefaultGUINode node, Class<?> action) {
		for (Component c : node.getMenu().getComponents()) {
			if (c instanceof JMenuItem && action.isInstance(((JMenuItem) c).getAction())) {
				((JMenuItem) c).doClick();
			}
		}
	}

	private static TreePath path(TreeNode node) {
		return new TreePath(((DefaultGUINode) node).getPath());
	}

	@Test
	void theMenuActionsMoveAndDeleteTheSelectedNodes() throws Exception {
		List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			DefaultGUINode root = new DefaultGUINode("root", null);
			DefaultGUITree tree = new DefaultGUITree(root, null);
			DefaultGUINode[] nodes = new DefaultGUINode[4];
			for (int i = 0; i < nodes.length; i++) {
				nodes[i] = new DefaultGUINode("n" + i, tree);
				for (int bit : new int[] { DefaultGUINode.MOVE_UP_FUNCTION_BIT, DefaultGUINode.MOVE_DOWN_FUNCTION_BIT,
						DefaultGUINode.DELETE_FUNCTION_BIT }) {
					nodes[i].setFunctionFlag(bit, true);
					nodes[i].setFunctionActiveFlag(bit, true);
				}
				root.addChild(nodes[i]);
			}
			tree.setSelectionPath(path(nodes[2]));
			click(nodes[2], MoveUpAction.class);
			seen.add(show(root));
			tree.setSelectionPath(path(nodes[0]));
			click(nodes[0], MoveUpAction.class);
			click(nodes[0], MoveDownAction.class);
			seen.add(show(root));
			tree.setSelectionPaths(new TreePath[] { path(nodes[0]), path(nodes[3]) });
			click(nodes[0], DeleteAction.class);
			seen.add(show(root) + " selected " + ((DefaultGUINode) tree.getSelectionPath().getLastPathComponent()).getUserObject());
		});
		assertEquals(List.of("root(n0 n2 n1 n3)", "root(n2 n0 n1 n3)", "root(n2 n1) selected n2"), seen);
	}

	@Test
	void aCutNodeIsHandedOverAndLeavesTheTree() throws Exception {
		List<Object> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			DefaultGUINode root = new DefaultGUINode("root", null);
			DefaultGUITree tree = new DefaultGUITree(root, null);
			DefaultGUINode node = new DefaultGUINode("n0", tree);
			for (int bit : new int[] { DefaultGUINode.CUT_FUNCTION_BIT, DefaultGUINode.DELETE_FUNCTION_BIT }) {
				node.setFunctionFlag(bit, true);
				node.setFunctionActiveFlag(bit, true);
			}
			root.addChild(node);
			String config = node.toConfigString();
			try {
				seen.add(config.equals(node.cut().getTransferData(DefaultGUINodeSelection.NODE_FLAVOR)));
			} catch (Exception e) {
				seen.add(e.toString());
			}
			seen.add(show(root));
		});
		assertEquals(List.of(true, "root"), seen);
	}
}
