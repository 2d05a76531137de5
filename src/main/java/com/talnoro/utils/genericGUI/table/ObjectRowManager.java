/*
 * Adds fetching and inserting whole row objects, which drag-and-drop row moves use.
 */
package com.talnoro.utils.genericGUI.table;

public interface ObjectRowManager extends RowManager {
    Object getRow(int index);
    void insertRow(int destinationRow, Object row);
}
