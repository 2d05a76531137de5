/*
 * Implements every VetoTreeSelectionListener callback with an empty body that returns normally, so
 * a subclass overrides only the callbacks it needs. It declares no abstract methods, yet being
 * abstract it must be subclassed before it can be instantiated.
 */
package com.talnoro.utils.genericGUI.jtree;

import javax.swing.tree.TreePath;

public abstract class VetoTreeSelectionAdaptor implements VetoTreeSelectionListener {

    @Override
    public void aboutToAddSelectionPath(TreePath path) throws VetoException {
    }

    @Override
    public void aboutToAddSelectionPaths(TreePath[] paths) throws VetoException {
    }

    @Override
    public void aboutToClearSelection() throws VetoException {
    }

    @Override
    public void aboutToRemoveSelectionPath(TreePath path) throws VetoException {
    }

    @Override
    public void aboutToRemoveSelectionPaths(TreePath[] paths) throws VetoException {
    }

    @Override
    public void aboutToResetRowSelection() throws VetoException {
    }

    @Override
    public void aboutToSetSelectionMode(int selectionMode) throws VetoException {
    }

    @Override
    public void aboutToSetSelectionPath(TreePath path) throws VetoException {
    }

    @Override
    public void aboutToSetSelectionPaths(TreePath[] paths) throws VetoException {
    }

}
