/*
 * Exposes column pairings and a move that keeps them together.
 */
package com.talnoro.utils.genericGUI.table;

import java.util.Map;

public interface ColumnAssociationMediator {
    Map<Object, Object> getAssociatedColumns();

    void moveColumn(int columnIndex, int newIndex, Map<Object, Object> associatedColumns);
}
