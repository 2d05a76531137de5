/*
 * Deletes the selected nodes, or the node the action was invoked for when nothing is selected. It
 * takes the selection from the node's model when there is one, otherwise from the selection paths
 * of the node's tree, and deletes entries from last to first.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;

import java.util.ArrayList;

import javax.swing.tree.TreePath;

/**
 * <CODE>DeleteAction</CODE> is a concrete implementation of
 * <CODE>AbstractGUIMenuAction</CODE>
 * @see AbstractGUIMenuAction
 */
public class DeleteAction extends AbstractGUIMenuAction {

    private static final String DELETE_STRING = GHMessages.DeleteAction_delete;


    public DeleteAction(DefaultGUINode node) {

        super(DELETE_STRING);
        setActionID(4);
        setGUINode(node);

        // Multiple selections are handled inside processAction rather than by the base class.
        setProcessMultipleSelections(false);
    }

    protected void processAction(DefaultGUINode node) {

        if (node.getNodeModel() != null) {
            if (node.getNodeModel().getNodeSelectionCount() > 0) {
                // The live selection list is copied so the loop is unaffected if deleting nodes
                // changes it.
                ArrayList tmp = node.getNodeModel().getNodeSelection();
                ArrayList selNodes = new ArrayList();
                for (int i = 0; i < tmp.size(); i++) {
                    selNodes.add(tmp.get(i));
                }
                boolean suppress = false;
                // Above ten nodes, per-node events are suppressed and the views are reinitialised
                // once after the loop.
                if (selNodes.size() > 10) {
                    suppress = true;
                    node.getNodeModel().setSuppressFires(true);
                }
                for (int i = (selNodes.size() - 1); i >= 0; i--) {
                    // Entries that are not DefaultGUINode are skipped.
                    try {
                        ((DefaultGUINode) selNodes.get(i)).delete();
                    } catch (ClassCastException e) {
                        // Undeclared runtime exception - ClassCastException.
                    }
                }
                if (suppress) {
                    node.getNodeModel().setSuppressFires(false);
                    node.getNodeModel().reinitialiseViews();
                }
            } else {
                node.delete();
            }
        } else if (node.getTree() != null) {
            TreePath[] tmp = node.getTree().getSelectionPaths();
            // A null result from getSelectionPaths is treated as an empty selection, which falls
            // back to deleting the node itself.
            TreePath[] paths = new TreePath[tmp == null ? 0 : tmp.length];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = tmp[i];
            }
            if (paths.length > 0) {
                for (int i = (paths.length - 1); i >= 0; i--) {
                    try {
                        ((DefaultGUINode) paths[i].getLastPathComponent()).delete();
                    } catch (ClassCastException e) {
                        // Undeclared runtime exception - ClassCastException.
                    }
                }
            } else {
                node.delete();
            }
        } else {
            node.delete();
        }
    }

    public boolean isStructureEdit() {
        return true;
    }
}
