package com.talnoro.utils.genericGUI.jtreetable;

import com.talnoro.utils.GeneralUtils;

/**
 * An abstract tree table model built round the concept that model columns can be
 * represented by objects of type T.
 *
 */
public abstract class AbstractColumnTreeTableModel<T> extends AbstractTreeTableModel implements ColumnTreeTableModel<T> {

    private final T[] columns;

    public AbstractColumnTreeTableModel(Object root, T... columns) {
        super(root);
        this.columns = columns;
    }

    @Override
    public int indexOfColumn(Object column) {
        return GeneralUtils.linearSearch(columns, column);
    }

    @Override
    public boolean containsColumn(Object column) {
        if (indexOfColumn(column) != -1) {
            return true;
        }
        return false;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public final T getColumn(int index) {
        return index < 0 ? null : columns[index];
    }

}
