package com.talnoro.treemodel;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * <code>NodeModelComponent</code> interface specification for a class
 * which presents a view of the data inside a <code>NodeModel</code>.
 *
 * @see AbstractGUIMenuAction
 * @see AbstractNodeModel
 *
 */

public interface NodeModelComponent {

	KeyStroke getAccelerator();

	String getID();

	Icon getIcon();

	int getMnemoic();

    void setScrollToLastRow(boolean value);
    
    int getSelectionCount();
    
    void scrollToLastRow();
}
