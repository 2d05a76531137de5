/*
 * A menu action that adds a new child under each target node. Its default label comes from the
 * message bundle, its id is 1, and it counts as a structure edit.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * Provides an action for the addition of a child GUI node.
 */
public class AddChildAction extends AbstractGUIMenuAction {

    private static final String ADD_CHILD_STRING = GHMessages.AddChildAction_addChild;

    public AddChildAction(DefaultGUINode node) {
        // Another constructor supplies a custom label but keeps the id and the bound node.
        this(node, ADD_CHILD_STRING);
    }

    public AddChildAction(DefaultGUINode node, String actionName) {
        super(actionName);
        setActionID(1);
        setGUINode(node);
    }


    public void processAction(DefaultGUINode node) {
        node.addNewChild();
    }

    public boolean isStructureEdit() {
        return true;
    }
}
