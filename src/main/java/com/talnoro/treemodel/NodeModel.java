package com.talnoro.treemodel;

public interface NodeModel {

    /**
     * Correctly gets a DefaultGUINode at given index.
     *
     * @return Returns a DefaultGUINode instance.
     */
    public DefaultGUINode get(int index);

    /**
     * Returns an instance of the root node.
     *
     * @return Returns an instanceof the root node.
     */
    public DefaultGUINode getRootNode();

    /**
     * Returns the number of nodes in the model.
     *
     * @return Returns the number of nodes in the model.
     */
    public int size();


    /**
     * Resets the model.
     */
    public void reset();

    public void addNodeModelListener(NodeModelListener l);

    public void removeNodeModelListener(NodeModelListener l);

}
