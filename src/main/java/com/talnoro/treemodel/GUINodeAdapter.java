package com.talnoro.treemodel;

/**
 * <CODE>GUINodeAdapter</CODE>
 * is a default implementation of the abstract class
 * <CODE>GUINodeEditorListener</CODE>.  It is used in order to avoid having
 * to provide implementations for all the methods contained within
 * <CODE>GUINodeEditorListener</CODE>.
 *
 * <P>A class which needs a <CODE>GUINodeEditorListener</CODE> may extend
 * this class, and implement only the methods of interest.
 *
 * @see GUINodeEditor
 * @see GUINodeEditorListener
 *
 */
public abstract class GUINodeAdapter extends GUINodeEditorListener {

    /**
     * Called when a key is pressed in the name field managed by the editor.
     *
     */
    protected void onNodeNameKeyPress() {

    }

    /**
     * Called when a key is pressed in the type field managed by the editor.
     *
     */
    protected void onNodeTypeKeyPress() {

    }
}
