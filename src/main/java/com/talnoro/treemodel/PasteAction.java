/*
 * Menu action with ID 12 and a caller-supplied name that pastes clipboard contents when the node
 * accepts them.
 */
package com.talnoro.treemodel;

/**
 * <CODE>PasteAction</CODE> is a concrete implementation of
 * <CODE>AbstractGUIMenuAction</CODE>
 * @see AbstractGUIMenuAction
 */
public class PasteAction extends AbstractGUIMenuAction {

    public PasteAction(DefaultGUINode node,
		       String actionName) {
    super(actionName);
    setActionID(12);
    setGUINode(node);
    }

    protected void processAction(DefaultGUINode node) {

        // The check uses the node passed in, while the paste targets the node set in the
        // constructor.
        if (node.canPaste(node.getClipboard().getContents(node))) {
            getGUINode().paste(node.getClipboard().getContents(node));
        }
    }
}
