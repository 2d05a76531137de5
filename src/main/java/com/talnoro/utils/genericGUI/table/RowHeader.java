/*
 * Provides a one-column, read-only table shown beside a main table as its row header. It keeps its
 * row count equal to the main table's model through a model listener and copies the main table's
 * row height through a property listener. Its own model data is ignored: each cell value comes
 * from a RowHeaderValueProvider given the row index and is drawn with a header-coloured renderer.
 * install places it in a scroll pane's row header, and uninstall or dispose detaches both
 * listeners from the main table.
 */
package com.talnoro.utils.genericGUI.table;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class RowHeader extends JTable {

    private final JTable m_mainTable;

    private final RowHeaderValueProvider m_rowHeaderValueProvider;

    public interface RowHeaderValueProvider {
        /**
         * Numbers rows from 1, so row index 0 shows "1".
         */
        RowHeaderValueProvider ROW_NUMBER = new RowHeaderValueProvider() {
            @Override
            public Object getRowHeaderValue(final int rowIndex) {
                return Integer.toString(rowIndex + 1);
            }
        };

        Object getRowHeaderValue(int rowIndex);
    }

    /**
     * Keeps row heights equal so header rows line up with the main table's rows.
     */
    private final PropertyChangeListener m_rowHeightListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(final PropertyChangeEvent e) {
            RowHeader.this.setRowHeight((Integer) e.getNewValue());
        }
    };

    /**
     * The header model holds only empty cells; only its row count matters, since values come from
     * getValueAt.
     */
    private final TableModelListener m_modelChangeListener = new TableModelListener() {

        @Override
        public void tableChanged(final TableModelEvent e) {
            final DefaultTableModel thisModel = (DefaultTableModel) RowHeader.this.getModel();
            final TableModel eventModel = (TableModel) e.getSource();

            if (e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE) {
                if (thisModel.getRowCount() == eventModel.getRowCount() && e.getType() == TableModelEvent.DELETE) {
                    //setRowCount does nothing when the row count is unchanged, so reset it first
                    thisModel.setRowCount(0);
                }
                thisModel.setRowCount(eventModel.getRowCount());
            } else if (e.getType() == TableModelEvent.UPDATE) {
                thisModel.setRowCount(eventModel.getRowCount());
                // The row count is synced first so the updated range exists, then the update
                // repaints those header cells with fresh provider values.
                thisModel.fireTableRowsUpdated(e.getFirstRow(), e.getLastRow());
            }
        }
    };

    public RowHeader(final JTable table, final RowHeaderValueProvider rowHeaderValueProvider) {
        this.m_mainTable = table;
        // Starts with as many rows as the main model, and one column.
        this.setModel(new DefaultTableModel(table.getModel().getRowCount(), 1));
        this.m_rowHeaderValueProvider = rowHeaderValueProvider;
        this.setRowHeight(table.getRowHeight());
        table.addPropertyChangeListener("rowHeight", this.m_rowHeightListener);
        table.getModel().addTableModelListener(this.m_modelChangeListener);
    }

    /**
     * Created lazily and shared by all Boolean cells, so each call only changes its selected
     * state.
     */
    private JCheckBox checkboxRenderer;

    private final TableCellRenderer m_renderer = new DefaultTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(final JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, final int row, final int column) {
            if (value instanceof Boolean) {
                if (checkboxRenderer == null) {
                    checkboxRenderer = new JCheckBox();
                    checkboxRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                }

                checkboxRenderer.setSelected((Boolean) value);
                return checkboxRenderer;
            } else {
                // Forcing these to false keeps header cells from showing selection or focus
                // highlighting.
                isSelected = false;
                hasFocus = false;
                final Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Icons are shown centred with no text; other values clear any icon left from an
                // earlier cell, since the renderer component is reused.
                if (value instanceof Icon) {
                    ((JLabel) ret).setHorizontalAlignment(SwingConstants.CENTER);
                    ((JLabel) ret).setText("");
                    ((JLabel) ret).setIcon((Icon) value);
                } else {
                    ((JLabel) ret).setHorizontalAlignment(SwingConstants.LEADING);
                    ((JLabel) ret).setIcon(null);
                }
                // Gives cells the background of the rendering table's header when it has one.
                if (table.getTableHeader() != null) {
                    ret.setBackground(table.getTableHeader().getBackground());
                }
                return ret;
            }
        }
    };

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int col) {
        // One shared renderer serves every cell, whatever the column class.
        return this.m_renderer;
    }

    @Override
    public boolean isCellEditable(final int row, final int col) {
        return false;
    }

    @Override
    public Object getValueAt(final int row, final int col) {
        // Column and model contents are ignored; the provider receives only the row index.
        return this.m_rowHeaderValueProvider.getRowHeaderValue(row);
    }

    public void dispose() {
        this.m_mainTable.removePropertyChangeListener("rowHeight", this.m_rowHeightListener);
        this.m_mainTable.getModel().removeTableModelListener(this.m_modelChangeListener);
    }

    /**
     * Lets callers repaint header rows after provider values change, since the model itself never
     * changes for that.
     */
    public void valuesUpdated(final int firstRow, final int lastRow) {
        ((DefaultTableModel) this.getModel()).fireTableRowsUpdated(firstRow, lastRow);
    }

    public static RowHeader install(final JTable mainTable, final RowHeaderValueProvider rowHeaderValueProvider,
                                    final JScrollPane jsp, final int headerWidth) {
        final RowHeader rowHeader = new RowHeader(mainTable, rowHeaderValueProvider);
        jsp.setRowHeaderView(rowHeader);
        // Sets the header viewport's preferred width to headerWidth.
        jsp.getRowHeader().setPreferredSize(new Dimension(headerWidth, 0));
        return rowHeader;
    }

    public static RowHeader install(final JTable mainTable, final RowHeaderValueProvider rowHeaderValueProvider,
                                    final JScrollPane jsp, final JComponent label) {
        // The border is set before the preferred size is read below, so the 4-pixel padding on
        // each side counts toward the header width.
        label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));

        jsp.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, label);
        return install(mainTable, rowHeaderValueProvider, jsp, label.getPreferredSize().width);
    }

    /**
     * Detaches the listeners before removing the view.
     */
    public static void uninstall(final RowHeader rowHeader, final JScrollPane jsp) {
        rowHeader.dispose();
        jsp.setRowHeaderView(null);
    }
}
