package com.talnoro.node;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JTree;

public class NodeActionMenu extends JMenu {

	private final NodeActionGroup m_actions;
	private final JTree m_tree;
	private final Component m_parent;

	public NodeActionMenu(NodeActionGroup actions, JTree tree, Component parent) {
		super("Node Actions");

		m_tree = tree;
		m_actions = actions;
		m_parent = parent;
	}

	/**
	 * Adds a Expand All and Collapse All menu items
	 */
	protected final void buildExpandOptions(NodeActionGroup actions) {
		addNodeAction(actions.getAction(NodeActionType.EXPAND_ALL));
		addNodeAction(actions.getAction(NodeActionType.COLLAPSE_ALL));
	}

	/**
	 * Subclasses should override this method to initialise the menu with groups
	 * of items and separate them out with calls to {@link #addSeparator()}.
	 */
	public void initialiseMenu() {
	}

	protected final JTree getTree() {
		return m_tree;
	}

	protected final NodeActionGroup getNodeActionGroup() {
		return m_actions;
	}

	protected final Component getParentComponent() {
		return m_parent;
	}

	public final void addNodeAction(NodeAction action) {
		addNodeAction(this, action);
	}

	public final void addNodeAction(JMenu menu, NodeAction action) {
		menu.add(new NodeActionMenuItem(action, getNodeActionGroup()));
	}

}
