/*
 * Declares callbacks for each kind of tree selection change, from setting, adding or removing one
 * or several paths to clearing, resetting rows and changing the selection mode; each may throw
 * VetoException.
 */
package com.talnoro.utils.genericGUI.jtree;

import javax.swing.tree.TreePath;

public interface VetoTreeSelectionListener {

    void aboutToSetSelectionPath(TreePath path) throws VetoException;
    void aboutToAddSelectionPath(TreePath path) throws VetoException;
    void aboutToSetSelectionPaths(TreePath[] path) throws VetoException;
    void aboutToAddSelectionPaths(TreePath[] path) throws VetoException;
    void aboutToRemoveSelectionPath(TreePath path) throws VetoException;
    void aboutToRemoveSelectionPaths(TreePath[] paths) throws VetoException;
    void aboutToClearSelection() throws VetoException;
    void aboutToResetRowSelection() throws VetoException;
    void aboutToSetSelectionMode(int selectionMode) throws VetoException;

}
