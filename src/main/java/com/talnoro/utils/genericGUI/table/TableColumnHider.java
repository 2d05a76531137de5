package com.talnoro.utils.genericGUI.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Utility class to hide or show table columns in a JTable and keeps track
 * of which are already hidden during the table's life.
 */
public class TableColumnHider {
    private final JTable table;
    private final Map<Integer, TableColumn> hiddenColumns = new HashMap<Integer, TableColumn>();
    
    public TableColumnHider(final JTable table) {
        this.table = table;
    }

    /**
     * Hide the columns with the given model offsets. Columns that are already hidden
     * will not be hidden again.
     * 
     * @param columnIndices The columns to hide
     */
    public void hideColumns(final int ...columnIndices) {
        // collect the columns to hide first, since removing a column
        // changes the view indices of the others
        final Collection<TableColumn> colsToHide = new ArrayList<TableColumn>(columnIndices.length);
        for (int index : columnIndices) {
            if (!alreadyHidden(index)) {
                colsToHide.add(this.table.getColumnModel().getColumn(this.table.convertColumnIndexToView(index)));             
            }
        }
        
        // the columns to hide are accumulated. now get rid of them
        for (final TableColumn column : colsToHide) {
            this.table.getColumnModel().removeColumn(column);
            this.hiddenColumns.put(column.getModelIndex(), column);
        }       
    }
    
    /**
     * Shows the given model columns. Columns that were not already hidden are
     * unaffected.
     * 
     * @param modelColumnIndices The columns to show.
     */
    public void showColumns(final int ...modelColumnIndices) {
        for (final int index : modelColumnIndices) {
            if (alreadyHidden(index)) {
                showColumn(index);              
            }
        }
    }

    private void showColumn(final int columnIndex) {
        final TableColumn column = this.hiddenColumns.remove(columnIndex);
        if (column != null) {
            this.table.getColumnModel().addColumn(column);
            this.table.getColumnModel().moveColumn(this.table.getColumnCount() - 1, getInsertionIndex(column));
        }
    }

    private int getInsertionIndex(final TableColumn columnToAdd) {
        for (int columnIndex = 0; columnIndex < this.table.getColumnCount(); columnIndex++) {
            if (this.table.getColumnModel().getColumn(columnIndex).getModelIndex() > columnToAdd.getModelIndex()) {
                return columnIndex;
            }
        }
        
        return this.table.getColumnCount() - 1;
    }

    private boolean alreadyHidden(final int modelColumnIndex) {
        return this.hiddenColumns.containsKey(modelColumnIndex);
    }
}
