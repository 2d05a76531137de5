/*
 * Callbacks for paste, replace and paste-as-child operations on a node.
 */
package com.talnoro.treemodel;

public interface GUINodeListener {

    public void onPaste( DefaultGUINode node );

    public void onReplace( DefaultGUINode node );

    public void onPasteChild(DefaultGUINode node);
}
