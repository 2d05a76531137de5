/*
 * Stateless singleton strategy that selects exactly the previously selected rows again and ignores
 * the new indices; with no rows or no old selection it leaves the selection untouched.
 */
package com.talnoro.utils.genericGUI.table;

import java.util.List;

import javax.swing.JTable;

public class ReSelectSelectionStrategy implements SelectionStrategy {

    private static final SelectionStrategy S_instance = new ReSelectSelectionStrategy();

    private ReSelectSelectionStrategy() {
    }

    public static SelectionStrategy getInstance() {
        return S_instance;
    }

    @Override
    public void setSelection(final JTable table, final List<Integer> newSelectionIndices, final List<Integer> oldSelectionIndices) {
        if (table.getRowCount() > 0 && !oldSelectionIndices.isEmpty()) {
            // Clearing first makes the old rows the whole selection instead of adding them to it.
            table.clearSelection();
            for (final int newRow : oldSelectionIndices) {
                table.addRowSelectionInterval(newRow, newRow);
            }
        }
    }
}
