/*
 * A table model that shows another model's rows sorted by one column. Clicking a column header
 * sorts by it ascending, a second click descending, a third click shows the model's own order
 * again. modelIndex maps a row of this model to the row of the wrapped one.
 */
package com.talnoro.utils.genericGUI.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableModel {

    public static final int NOT_SORTED = -1;
    public static final int ASCENDING = 0;
    public static final int DESCENDING = 1;

    private final TableModel m_model;
    private int m_sortColumn = -1;
    private int m_sortOrder = NOT_SORTED;
    private Integer[] m_viewToModel;

    public TableSorter(TableModel model) {
        m_model = model;
        model.addTableModelListener(e -> {
            m_viewToModel = null;
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        });
    }

    /** Sorts on clicks in the header's columns. */
    public void setTableHeader(final JTableHeader header) {
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = header.columnAtPoint(e.getPoint());
                if (column >= 0) {
                    column = header.getColumnModel().getColumn(column).getModelIndex();
                    int order = column != m_sortColumn ? ASCENDING : m_sortOrder == ASCENDING ? DESCENDING : m_sortOrder == DESCENDING ? NOT_SORTED : ASCENDING;
                    setSorting(column, order);
                }
            }
        });
    }

    public void setSorting(int column, int order) {
        m_sortColumn = order == NOT_SORTED ? -1 : column;
        m_sortOrder = order;
        m_viewToModel = null;
        fireTableDataChanged();
    }

    /** NOT_SORTED, ASCENDING or DESCENDING. */
    public int getSortOrder() {
        return m_sortOrder;
    }

    public int modelIndex(int viewIndex) {
        return getViewToModel()[viewIndex];
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Integer[] getViewToModel() {
        if (m_viewToModel == null) {
            Integer[] rows = new Integer[m_model.getRowCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = i;
            }
            if (m_sortOrder != NOT_SORTED) {
                Comparator<Integer> byValue = Comparator.comparing(row -> m_model.getValueAt(row, m_sortColumn),
                        Comparator.nullsFirst((a, b) -> a instanceof Comparable && a.getClass().isInstance(b)
                                ? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString())));
                Arrays.sort(rows, m_sortOrder == DESCENDING ? byValue.reversed() : byValue);
            }
            m_viewToModel = rows;
        }
        return m_viewToModel;
    }

    @Override
    public int getRowCount() {
        return m_model.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return m_model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return m_model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return m_model.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return m_model.isCellEditable(modelIndex(row), column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return m_model.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        m_model.setValueAt(value, modelIndex(row), column);
    }
}
