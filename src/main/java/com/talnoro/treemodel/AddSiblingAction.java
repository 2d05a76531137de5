/*
 * A menu action that calls addNewSibling on each target node, with action id 2. It reports itself
 * as a structure edit, and its label is always the bundled message.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * Provides an action for addition of a sibling GUI node.
 */
public class AddSiblingAction extends AbstractGUIMenuAction {

    private static final String ADD_SIBLING_STRING = GHMessages.AddSiblingAction_addSibling;

    public AddSiblingAction(DefaultGUINode node) {
        super(ADD_SIBLING_STRING);
        setActionID(2);
        setGUINode(node);
    }

    public void processAction(DefaultGUINode node) {
        node.addNewSibling();
    }

    public boolean isStructureEdit() {
        return true;
    }
}
