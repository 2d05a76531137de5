/*
 * Menu action with ID 8 that calls moveUp on the node it is invoked for and reports itself as a
 * structure edit.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * <CODE>MoveUpAction</CODE> is a concrete implementation of
 * <CODE>AbstractGUIMenuAction</CODE>
 * @see AbstractGUIMenuAction
 */
public class MoveUpAction extends AbstractGUIMenuAction {

    private static final String MOVE_UP_STRING = GHMessages.MoveUpAction_moveUp;

    public MoveUpAction(DefaultGUINode node) {
    super(MOVE_UP_STRING);
    setActionID(8);
    setGUINode(node);
    }

    protected void processAction(DefaultGUINode node) {
        node.moveUp();
    }

    public boolean isStructureEdit() {
    return true;
    }
}
