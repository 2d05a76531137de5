/*
 * Declares a Swing value editor: a component holding a text value, plus an optional check box with
 * its own value, text and listeners, and popup menu entries, file filters, selection, caret
 * control and an enabled state.
 */
package com.talnoro.treemodel.valueEditor;

import java.awt.Container;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

public interface ValueEditor {

	/**
	 * CARET_START and CARET_END are the named arguments for setCaretPosition, typed short to match
	 * its parameter.
	 */
	short CARET_START = 10;

	short CARET_END = 20;

	void setBinary(boolean binary);

    void setCaretPosition(short p_caretPosition);

    void setCheckBoxValue(boolean p_checkBoxValue);

    boolean getCheckBoxValue();

    void setCheckBoxValueText(String p_text);

    JComponent getComponent();

    void setParentComponent(Container p_parent);

    void setTitle(String p_title);

    void setValue(Object p_value) ;

    String getValue();

    boolean isValueCheckBoxSelected();

    void setEnabled(boolean p_enabled);

    void addFileFilter(FileFilter p_filter);

    void addPopupMenuItem(JMenuItem p_item);

    void addPopupMenuSeparator();

    void addValueCheckBoxListener(ItemListener p_listener);

    void hideCheckBox();

    void requestFocus();

    void select(int p_start, int p_end);

    boolean isEnabled();
}
