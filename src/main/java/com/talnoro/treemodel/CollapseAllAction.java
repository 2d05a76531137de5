/*
 * A menu action that calls collapseAll on each target node, with action id 16. Although it only
 * collapses the view, isStructureEdit still returns true.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * Provides an action for collapsing all child nodes of a GUI node.
 */
public class CollapseAllAction extends AbstractGUIMenuAction {

    private static final String COLLAPSE_ALL_STRING = GHMessages.CollapseAllAction_collapseAll;

    public CollapseAllAction(DefaultGUINode node) {
        super(COLLAPSE_ALL_STRING);
        setActionID(16);
        setGUINode(node);
    }

    public void processAction(DefaultGUINode node) {
        node.collapseAll();
    }

    public boolean isStructureEdit() {
        return true;
    }

}
