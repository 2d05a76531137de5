/*
 * Menu action with ID 3 that asks the node it is invoked for to insert a new sibling, and reports
 * itself as a structure edit.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * <CODE>InsertSiblingAction</CODE> is a concrete implementation of
 * <CODE>AbstractGUIMenuAction</CODE>
 * @see AbstractGUIMenuAction
 */
public class InsertSiblingAction extends AbstractGUIMenuAction {

    private static final String INSERT_SIBLING_STRING = GHMessages.InsertSiblingAction_insertSibling;

    public InsertSiblingAction(DefaultGUINode node) {
    super(INSERT_SIBLING_STRING);
    setActionID(3);
    setGUINode(node);
    }

    public void processAction(DefaultGUINode node) {
        node.insertNewSibling();
    }

    public boolean isStructureEdit() {
    return true;
    }
}
