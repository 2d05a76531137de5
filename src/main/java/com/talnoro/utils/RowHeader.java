/*
 * Builds a one-column JTable that serves as a scroll pane's row header beside a main table; each
 * cell comes from a caller-supplied provider, looked up by row index. Its own DefaultTableModel
 * holds only a row count. Listeners on the main table's model and on its rowHeight property keep
 * that count and the row heights in step, so header rows stay aligned. insall creates the header
 * and attaches it at a fixed width. uninstall, or dispose, detaches those listeners from the main
 * table.
 */
package com.talnoro.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Use this class to install, or uninstall, a row header into your JScrollPane.
 */
public class RowHeader extends JTable implements TableModelListener {
    private final JTable m_mainTable;
    private final RowHeaderValueProvider m_rowHeaderValueProvider;
    private final PropertyChangeListener m_rowHeightListener = new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent e) {
            // The rowHeight property carries an Integer; copying it keeps header rows the same
            // height as main rows.
            setRowHeight(((Integer) e.getNewValue()).intValue());
        }
    };

    private final TableModelListener m_modelChangeListener = new TableModelListener() {
        public void tableChanged(final TableModelEvent e) {
            final DefaultTableModel thisModel = (DefaultTableModel) getModel();
            final TableModel eventModel = (TableModel) e.getSource();
            // Inserts and deletes only need the row count resynced, because cell values never come
            // from this model.
            if (e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE) {
                thisModel.setRowCount(eventModel.getRowCount());
            } else if (e.getType() == TableModelEvent.UPDATE) {
                // An UPDATE can also follow a wholesale data change with a different row count, so
                // the count is synced before the updated range is repainted here.
                if (thisModel.getRowCount() != eventModel.getRowCount()) {
                    thisModel.setRowCount(eventModel.getRowCount());
                }
                thisModel.fireTableRowsUpdated(e.getFirstRow(), e.getLastRow());
            }
        }
    };

    private final TableCellRenderer m_renderer = new DefaultTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected,
                boolean hasFocus, final int row, final int column) {
            // Selection and focus are forced off so header cells never draw highlighted.
            isSelected = hasFocus = false; // Make sure we don't look too much like a selected cell
            final Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The renderer component is reused across cells, so the text branch clears any icon
            // left by a previous Icon cell.
            if (value instanceof Icon) {
                ((JLabel) ret).setHorizontalAlignment(SwingConstants.CENTER);
                ((JLabel) ret).setText(""); //$NON-NLS-1$
                ((JLabel) ret).setIcon((Icon) value);
            } else {
                ((JLabel) ret).setHorizontalAlignment(SwingConstants.LEADING);
                ((JLabel) ret).setIcon(null);
            }
            // Uses the column header's background so the row header matches it.
            if (table.getTableHeader() != null) {
                ret.setBackground(table.getTableHeader().getBackground());
            }
            return ret;
        }
    };

    public RowHeader(final JTable table, final RowHeaderValueProvider rowHeaderValueProvider) {
        m_mainTable = table;

        // One column, sized to the main model's row count at creation.
        setModel(new DefaultTableModel(table.getModel().getRowCount(), 1));
        m_rowHeaderValueProvider = rowHeaderValueProvider;
        setRowHeight(table.getRowHeight());
        table.addPropertyChangeListener("rowHeight", m_rowHeightListener); //$NON-NLS-1$
        table.getModel().addTableModelListener(m_modelChangeListener);
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int col) {
        return m_renderer;
    }

    @Override
    public boolean isCellEditable(final int row, final int col) {
        return false;
    }

    @Override
    public Object getValueAt(final int row, final int col) {
        // The row index goes straight to the provider; the model contents and col are ignored.
        return m_rowHeaderValueProvider.getRowHeaderValue(row);
    }

    public void dispose() {
        m_mainTable.removePropertyChangeListener("rowHeight", m_rowHeightListener); //$NON-NLS-1$
        m_mainTable.getModel().removeTableModelListener(m_modelChangeListener);
    }

    public static RowHeader insall(final JTable mainTable, final RowHeaderValueProvider rowHeaderValueProvider, final JScrollPane jsp, final int headerWidth) {
        final RowHeader rowHeader = new RowHeader(mainTable, rowHeaderValueProvider);
        jsp.setRowHeaderView(rowHeader);
        // Only the width is set here; a height of 0 leaves vertical sizing to the scroll pane.
        jsp.getRowHeader().setPreferredSize(new Dimension(headerWidth, 0));
        return rowHeader;
    }

    public static void uninstall(final RowHeader rowHeader, final JScrollPane jsp) {
        // Listeners are removed first so the main table stops updating a header that is being
        // discarded.
        rowHeader.dispose();
        jsp.setRowHeaderView(null);
    }

    public interface RowHeaderValueProvider {
        Object getRowHeaderValue(int row);
    }
}
