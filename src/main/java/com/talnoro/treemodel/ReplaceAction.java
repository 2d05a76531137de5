/*
 * Menu action with ID 14 that replaces its node with the clipboard contents when the invoked node
 * accepts them.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * <CODE>ReplaceAction</CODE> is a concrete implementation of
 * <CODE>AbstractGUIMenuAction</CODE>
 * @see AbstractGUIMenuAction
 */
public class ReplaceAction extends AbstractGUIMenuAction {

    private static final String REPLACE_STRING = GHMessages.ReplaceAction_replace;


    public ReplaceAction(DefaultGUINode node) {

    super(REPLACE_STRING);
    setActionID(14);
    setGUINode(node);
    }

    protected void processAction(DefaultGUINode node) {

        // The check uses the node passed in, while the replacement targets the node set in the
        // constructor.
        if (node.canReplace(node.getClipboard().getContents(node))) {
            getGUINode().replace(node.getClipboard().getContents(node));
        }
    }
}
