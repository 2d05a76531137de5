/*
 * Menu action with ID 6 that starts editing of the node it is invoked for by calling the node's
 * edit method.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * <CODE>EditAction</CODE> is a concrete implementation of
 * <CODE>AbstractGUIMenuAction</CODE>
 * @see AbstractGUIMenuAction
 */
public class EditAction extends AbstractGUIMenuAction {

    private static final String EDIT_STRING = GHMessages.EditAction_edit;


    public EditAction(DefaultGUINode node) {

    super(EDIT_STRING);
    setActionID(6);
    setGUINode(node);
    }

    public void processAction(DefaultGUINode node) {

        node.edit();
    }
}
