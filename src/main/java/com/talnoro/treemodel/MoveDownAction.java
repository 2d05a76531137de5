/*
 * Menu action with ID 7 that calls moveDown on the node it is invoked for and reports itself as a
 * structure edit.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * <CODE>MoveDownAction</CODE> is a concrete implementation of
 * <CODE>AbstractGUIMenuAction</CODE>
 * @see AbstractGUIMenuAction
 */
public class MoveDownAction extends AbstractGUIMenuAction {

    private static final String MOVE_DOWN_STRING = GHMessages.MoveDownAction_moveDown;

    public MoveDownAction(DefaultGUINode node) {
    super(MOVE_DOWN_STRING);
    setActionID(7);
    setGUINode(node);
    }

    protected void processAction(DefaultGUINode node) {
        node.moveDown();
    }

    public boolean isStructureEdit() {
    return true;
    }
}
