/*
 * Callbacks for an editor's OK, close and cancel outcomes, each returning a boolean.
 */
package com.talnoro.treemodel;

public interface EditorActions {
    boolean onOK(int option);
    boolean onClose();
    boolean onCancel();
}
