package com.talnoro.treemodel;

import javax.swing.tree.TreeNode;

public interface 
NodeModelListener
{
    /**
     * Called when nodes new have been added to the model.  Index and nodes are sorted by
     * (ascending) index.
     * 
     * @param indexes    Indexes of the added nodes.
     * @param nodes      The nodes added to the model.
     */
    void nodesAdded(int[]         indexes,
                    TreeNode[]    nodes);
    
    /**
     * Called when nodes have been removed from model.  Indexes and nodes are sorted by
     * (ascending) index.
     * 
     * @param indexes    Indexes of removed nodes.
     * @param nodes      The nodes removed from the model.
     */
    void nodesRemoved(int[]       indexes,
                      TreeNode[]  nodes);
    
    /**
     * Called when the model changes.  Indexes and nodes are sorted by (ascending) index.
     * 
     * @param indexes    Indexes of the updated nodes.
     * @param oldNodes   The previous state of the nodes.
     * @param newNodes   The new state of the nodes.
     */
    void nodesUpdated(int[]         indexes,
                      TreeNode[]    oldNodes,
                      TreeNode[]    newNodes);
    
    /**
     * Called when data of entire model changes.  Remove everything and rebuild 
     * from model.
     */
    void nodeModelDataChanged();
    
    /**
     * Notifies listeners that model is has been reset.
     */
    void nodeModelReset();
    
    /**
     * Will rebuild all internal representations from current model.
     */
    void reinitialiseFromNodeModel();
    
    /**
     * Notifies listeners that selections have been made to nodes in the model.
     * 
     * @param indexes    Indexes of the selected nodes.
     * @param nodes      The nodes that have been selected.
     */
    void nodeSelectionsAdded(int[]        indexes,
                             TreeNode[]   nodes);

    /**
     * Used to notify an external visual representation to clear all node
     * selections.
     * 
     * @see AbstractNodeModel
     * 
     */
    void nodeSelectionsCleared();

    void nodeSelectionsSync(boolean on);

    void nodeExpandAll(TreeNode node);

    void nodeCollapseAll(TreeNode node);

    void nodeStructureChanged(TreeNode node);

    void nodeChanged(TreeNode node);

    /**
     * Sets whether this listener is waiting to reinitialise from the model.
     * 
     * @param on
     */
    void setWaitingToReinitialise(boolean on);

    boolean isWaitingToReinitialise();

    boolean doesWaitToReinitialise();
}
