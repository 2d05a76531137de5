/*
 * Tree-node menu that puts the view options first, then copy, a separator, and expand-all and
 * collapse-all actions taken from the supplied group.
 */
package com.talnoro.node;

import java.awt.Component;

import javax.swing.JTree;

public class NodeViewMenu extends NodeActionMenu {
	
	public NodeViewMenu(NodeActionGroup actions, INode node, JTree mainTree, Component parent) {
		super(actions, mainTree, parent);
		
		buildViewOptions(actions, node);
		addNodeAction(actions.getAction(NodeActionType.COPY));
		addSeparator();
		addNodeAction(actions.getAction(NodeActionType.EXPAND_ALL));
		addNodeAction(actions.getAction(NodeActionType.COLLAPSE_ALL));
	}

	/**
	 * Empty hook called from the superclass constructor, before any subclass fields are set.
	 * Overrides insert items above the fixed entries.
	 */
	protected void buildViewOptions(NodeActionGroup actions, INode node) {}	
}
