package com.talnoro.utils.genericGUI.jtreetable;

/**
 * A tree table model built round the concept that model columns can be represented by objects of type T.
 *
 */
public interface ColumnTreeTableModel<T> extends TreeTableModel {

    /**
     * Returns the index of the given column.
     */
    int indexOfColumn(Object column);

    /**
     * Does this model support the given column.
     */
    boolean containsColumn(Object column);

    /**
     * Returns the column associated with the given index.
     */
   T getColumn(int index);

}
