/*
 * Decides which table rows to select after an action, given new and old row indices.
 */
package com.talnoro.utils.genericGUI.table;

import java.util.List;

import javax.swing.JTable;

public interface SelectionStrategy {
    void setSelection(JTable table, List<Integer> newSelectionIndices, List<Integer> oldSelectionIndices);
}
