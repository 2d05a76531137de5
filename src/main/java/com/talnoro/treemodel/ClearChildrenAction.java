/*
 * A menu action that empties the children of each target node through clearChildren, with action
 * id 17. It is marked as a structure edit.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * Provides an action for clearing all children of a GUI node
 */
public class ClearChildrenAction extends AbstractGUIMenuAction {

    private static final String CLEAR_CHILDREN_STRING = GHMessages.ClearChildrenAction_clear;

    public ClearChildrenAction(DefaultGUINode node) {
        super(CLEAR_CHILDREN_STRING);
        setActionID(17);
        setGUINode(node);
    }

    public void processAction(DefaultGUINode node) {
        node.clearChildren();
    }

    public boolean isStructureEdit() {
        return true;
    }
}
