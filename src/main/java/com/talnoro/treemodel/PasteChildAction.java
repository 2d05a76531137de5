/*
 * Menu action with ID 13 that pastes clipboard contents as a child of its node when the invoked
 * node accepts them.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

/**
 * <CODE>PasteChildAction</CODE> is a concrete implementation of
 * <CODE>AbstractGUIMenuAction</CODE>
 * @see AbstractGUIMenuAction
 */
public class PasteChildAction extends AbstractGUIMenuAction {

    private static final String PASTE_CHILD_STRING = GHMessages.PasteChildAction_pasteChild;


    public PasteChildAction(DefaultGUINode node) {

        super(PASTE_CHILD_STRING);
        setActionID(13);
        setGUINode(node);
    }

    protected void processAction(DefaultGUINode node) {

        // Clipboard contents are read once for the check and again for the paste.
        if (node.canPasteChild(node.getClipboard().getContents(node))) {
            getGUINode().pasteChild(node.getClipboard().getContents(node));
        }
    }
}
