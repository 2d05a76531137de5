package com.talnoro.treemodel;

import com.talnoro.utils.genericGUI.GHJFrame;

import java.awt.Component;
import java.awt.Frame;
import java.util.List;

import javax.swing.JPanel;

/**
 * <CODE>GUINodeEditor</CODE>
 * is an interface specification for a class whose purpose is to edit
 * the fields of a <CODE>DefaultGUINode</CODE>.  It provides methods for editing
 * the name or type of a node, as well as the value.
 *
 * <P>This interface is intended to be used together with the class
 * <CODE>GUINodeEditorListener</CODE>, which is instantiated to allow
 * the editor to communicate with the node which is to be edited.
 *
 * @see GUINodeEditorListener
 * @see DefaultGUINode
 */

public interface GUINodeEditor {

    GHJFrame getFrame();

    String getNameTitle();

    void setNode(DefaultGUINode node);

    DefaultGUINode getNode();

    void setNodeName(String name);

    JPanel getPanelComponent();

    void setTitle(String title);

    String getTitle();

    String getTypeTitle();

    void setTypes(List types);

    List getTypes();

    String getValueTitle();

    void addActionListener(GUINodeEditorListener listener);

    boolean closeEditor();

    void openEditorDialog(Frame parent);

    void openEditorPanel(Component parent);

    void removeActionListener(GUINodeEditorListener listener);

    void setEditName(boolean editName);

    void setEditType(boolean editType);

    void setEditValue(boolean editValue);

    boolean getEditName();

    boolean getEditType();

    boolean getEditValue();
}
