/*
 * Table model over a list of row objects with one column per UIClass property, which supplies each
 * column's type, title and editability and reads or writes its cells. A supplied list is held by
 * reference, so rows added or removed here change the caller's list, and each change fires the
 * matching table event.
 */
package com.talnoro.swing.ui;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.ObjectUtils;

public class UITableModel<T> extends AbstractTableModel {

    public UITableModel(Class<T> clazz) {
        this(new UIClass<T>(clazz), null);
    }


    public UITableModel(Class<T> clazz, List<T> data) {
        this(new UIClass<T>(clazz), data);
    }


    public UITableModel(UIClass<T> clazz, List<T> data) {
        this.clazz = clazz;
        this.data = data;
    }

    private final UIClass<T> clazz;

    private List<T> data;

    public List<T> getData() {
        return data;
    }


    public void add(int idx) {
        add(idx, null);
    }


    /**
     * A null list becomes a new LinkedList on first insert. A null instance is replaced by a fresh
     * object from the type's no-arg constructor; if that fails the error is logged and neither row
     * nor event is added.
     */
    public void add(int idx, T instance) {
        if (data == null) {
            data = new LinkedList<T>();
        }
        try {
            data.add(idx, instance == null ? newInstance() : instance);
            fireTableRowsInserted(idx, idx);
        } catch (InstantiationException ex) {
            LoggerFactory.getLogger(UITableModel.class.getName()).log(Level.ERROR, ex, null);
        } catch (IllegalAccessException ex) {
            LoggerFactory.getLogger(UITableModel.class.getName()).log(Level.ERROR, ex, null);
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return clazz.getProperties().get(columnIndex).getType();
    }

    @Override
    public int getColumnCount() {
        return clazz.getProperties().size();
    }

    @Override
    public String getColumnName(int column) {
        return clazz.getProperties().get(column).getDisplayName();
    }

    @Override
    public int getRowCount() {
        // A null list reads as zero rows instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return clazz.getProperties().get(columnIndex).read(data.get(rowIndex));
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return clazz.getProperties().get(columnIndex).isWritable();
    }

    protected T newInstance() throws InstantiationException, IllegalAccessException {
        return clazz.getType().newInstance();
    }


    public void remove(int i) {
        if (data != null) {
            data.remove(i);
            fireTableRowsDeleted(i, i);
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Writes only when the row exists and the value differs by null-safe equality, so
        // re-entering the same text fires no update and listeners see only real changes.
        if (data != null && rowIndex < data.size() && !ObjectUtils.equals(aValue, getValueAt(rowIndex, columnIndex))) {
            clazz.getProperties().get(columnIndex).write(data.get(rowIndex), aValue);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

}
