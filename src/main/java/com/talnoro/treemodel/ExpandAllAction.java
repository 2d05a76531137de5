/*
 * Menu action with ID 15 that calls expandAll on the node it is invoked for and reports itself as
 * a structure edit.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * <CODE>ExpandAllAction</CODE> is a concrete implementation of
 * <CODE>AbstractGUIMenuAction</CODE>
 * @see AbstractGUIMenuAction
 */
public class ExpandAllAction extends AbstractGUIMenuAction {

    private static final String EXPAND_ALL_STRING = GHMessages.ExpandAllAction_expandAll;


    public ExpandAllAction(DefaultGUINode node) {

    super(EXPAND_ALL_STRING);
    setActionID(15);
    setGUINode(node);
    }

    public void processAction(DefaultGUINode node) {

        node.expandAll();
    }

    public boolean isStructureEdit() {
    return true;
    }
}
