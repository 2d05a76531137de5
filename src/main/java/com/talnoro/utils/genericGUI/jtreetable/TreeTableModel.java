package com.talnoro.utils.genericGUI.jtreetable;

import javax.swing.tree.TreeModel;

/**
 * This interface should be implemented to represent the data to be displayed
 * by a tree table.
 */
public interface TreeTableModel extends TreeModel
{

  /** @return the number of columns being displayed by the table */
  int getColumnCount();
  /** @return the name of the nth column of the table */
  String getColumnName(int column);
  /** @return the type of the nth column of the table */
  Class getColumnClass(int column);
  /**
   * this method is used to obtain the value that Object Node should have for the nth column of the table
   * @return the value of the nth column of the row represented by Object
   */
  Object getValueAt(Object node, int column);
  /**
   * this method is used to set the value that Object Node should have for the nth column of the table
   */
  void setValueAt(Object value, Object node, int column);
  /**
   * @return true if the given node is editable, false otherwise
   */
  boolean isCellEditable(Object node, int column);
}
