/*
 * Row changes by index that the table and list panels delegate to.
 */
package com.talnoro.utils.genericGUI.table;

public interface RowManager {
    void addRow(int i);
    void removeRow(int... modelRows);
}
