/*
 * Stateless singleton selection strategy for use after rows are deleted: it selects the row just
 * above the first previously selected row, or row 0 if that was the top row, and ignores the new
 * indices.
 */
package com.talnoro.utils.genericGUI.table;

import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

public class DeleteSelectionStrategy implements SelectionStrategy {
    private static final SelectionStrategy S_instance = new DeleteSelectionStrategy();
    
    private DeleteSelectionStrategy() {
    }
    
    public static SelectionStrategy getInstance() {
        return S_instance;
    }
    
    @Override
    public void setSelection(final JTable table, final List<Integer> newSelectionIndices, final List<Integer> oldSelectionIndices) {
        if (table.getRowCount() > 0 && !oldSelectionIndices.isEmpty()) {
            // Sorts the caller's list in place; for example, old [5, 3] becomes [3, 5] and row 2
            // is selected.
            Collections.sort(oldSelectionIndices);
            int newRow = oldSelectionIndices.get(0);
            if (newRow > 0) {
                newRow--;
            }
            table.getSelectionModel().setSelectionInterval(newRow, newRow);
        }
    }
}
