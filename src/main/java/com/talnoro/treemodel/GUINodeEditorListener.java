package com.talnoro.treemodel;

import java.io.Serializable;

/**
 * <CODE>GUINodeEditorListener</CODE>
 * is an abstract class specification for a class that needs to listen
 * to a class which implements the interface <CODE>GUINodeEditor</CODE>.
 *
 * <P>Classes which extend this class are capable of listening
 * to an editor concerning user interaction with that editor.
 *
 * @see GUINodeEditor
 * @see GUINodeAdapter
 *
 */

public abstract class GUINodeEditorListener
    implements Serializable {

    /**
     * Called when the editor is closed.
     *
     * @return <CODE>true</CODE> if the node should stop editing after
     * the return of this action event.
     *
     */
    protected abstract boolean onClose();

    /**
     * Called when the ok button is selected to close the editor.
     *
     * @param result Used to store information about the user option.
     *
     * @see GUINodeEditor#closeEditor
     *
     */
    protected abstract boolean onOK(int result);

    /**
     * Called when the cancel button is selected to close the editor.
     *
     * @see GUINodeEditor#closeEditor
     *
     */
    protected abstract boolean onCancel();

    /**
     * Called when a key is pressed in the name field managed by the
     * editor.
     *
     */
    protected abstract void onNodeNameKeyPress();

    /**
     * Called when a key is pressed in the type field managed by the
     * editor.
     *
     */
    protected abstract void onNodeTypeKeyPress();


    /**
     * Called when a key is pressed in the value field managed by the
     * editor.
     *
     */
    protected abstract void onNodeValueKeyPress();
}
