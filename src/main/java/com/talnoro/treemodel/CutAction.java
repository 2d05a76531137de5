/*
 * A menu action that cuts each target node and puts the result on the node's clipboard, with
 * action id 11. Nodes that refuse the cut are skipped.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

import java.awt.datatransfer.Transferable;

/**
 * Provides an action for cutting a GUI node
 */
public class CutAction extends AbstractGUIMenuAction {

    private static final String CUT_STRING = GHMessages.CutAction_cut;

    public CutAction(DefaultGUINode node) {
        super(CUT_STRING);
        setActionID(11);
        setGUINode(node);
    }

    protected void processAction(DefaultGUINode node) {

        if (node.canCut()) {
            Transferable cutNode = node.cut();
            // A null result from cut leaves the clipboard as it was.
            if (cutNode != null) {
                node.getClipboard().setContents(cutNode, node);
            }
        }
    }

}
