/*
 * A menu action that copies each target node to the node's clipboard, with action id 10. It is not
 * a structure edit.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * Provides an action for copying a GUI node
 */
public class CopyAction extends AbstractGUIMenuAction {

    private static final String COPY_STRING = GHMessages.CopyAction_copy;

    public CopyAction(DefaultGUINode node) {
        super(COPY_STRING);
        setActionID(10);
        setGUINode(node);
    }

    public void processAction(DefaultGUINode node) {

        // A node that refuses copying is skipped silently; a node that allows it becomes the
        // clipboard owner.
        if (node.canCopy()) {

            node.getClipboard().setContents(node.copy(), node);
        }
    }

}
