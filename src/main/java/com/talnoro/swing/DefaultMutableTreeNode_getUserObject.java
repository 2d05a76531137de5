package com.talnoro.swing;

import com.google.common.base.Function;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Function for converting DefaultMutableTreeNode into their underlying user object
 */
public enum DefaultMutableTreeNode_getUserObject implements Function<DefaultMutableTreeNode, Object>{
	/** singleton */
	INSTANCE;

	@Override
	public Object apply(DefaultMutableTreeNode from) {
		return from.getUserObject();
	}
}
