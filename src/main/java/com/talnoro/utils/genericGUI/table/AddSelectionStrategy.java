/*
 * A stateless singleton SelectionStrategy that selects exactly the rows returned by the action and
 * scrolls to them.
 */
package com.talnoro.utils.genericGUI.table;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.util.List;

import javax.swing.JTable;

public class AddSelectionStrategy implements SelectionStrategy {

    private static final SelectionStrategy S_instance = new AddSelectionStrategy();


    private AddSelectionStrategy() {
        // Ensures singleton instance.
    }

    public static SelectionStrategy getInstance() {
        return S_instance;
    }


    @Override
    public void setSelection(JTable table, List<Integer> newSelectionIndices, List<Integer> oldSelectionIndices) {

        // Old indices are ignored; each new row is added and centred in turn, so the last row
        // listed ends up centred. An empty table skips everything.
        if (table.getRowCount() > 0) {
            table.clearSelection();
            for (int newRow : newSelectionIndices) {
                table.addRowSelectionInterval(newRow, newRow);
                GeneralGUIUtils.scrollRowToCentre(table, newRow);
            }
        }
    }

}
