/*
 * Routes every column move, including header drags that call moveColumn(int, int), through a
 * three-argument move that keeps associated columns adjacent. The map pairs column identifiers,
 * and a column counts as paired only when its identifier is a key, so a pair follows either member
 * only if it is entered both ways. Each branch makes one or two plain superclass moves, chosen so
 * a pair is never split and a lone column never lands between its members.
 */
package com.talnoro.utils.genericGUI.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.DefaultTableColumnModel;

/**
 * A sub class of {@link DefaultTableColumnModel} that picks up on
 * columns with associated columns and applies the same move to them.
 * <br><br>
 * Associated columns are kept as pairs: when one member of a pair is moved,
 * its associate is moved alongside it, and a lone column dropped onto a pair
 * is placed outside of that pair rather than between its members.
 */
public class AssociatedTableColumnModel extends DefaultTableColumnModel implements ColumnAssociationMediator {

    private final Map<Object, Object> m_associatedColumns = new HashMap<>();


    /*
     * (non-Javadoc)
     *
     * @see com.talnoro.utils.genericGUI.table.ColumnAssociationMediator#getAssociatedColumns()
     */
    @Override
    public Map<Object, Object> getAssociatedColumns() {
        return m_associatedColumns;
    }


    /*
     * (non-Javadoc)
     *
     * @see com.talnoro.utils.genericGUI.table.ColumnAssociationMediator#moveColumn(int, int,
     * java.util.Map)
     */
    @SuppressWarnings("boxing")
    @Override
    public void moveColumn(int columnIndex, int newIndex, Map<Object, Object> associatedColumns) {

        // short circuit for obvious case.
        if (columnIndex == newIndex) {
            // Still delegated so the superclass fires its move notification even though nothing
            // changes.
            super.moveColumn(columnIndex, newIndex);
            return;
        }

        // retrieve target identifier.
        Object value = getColumn(columnIndex).getIdentifier();
        Object associatedValue = associatedColumns.get(value);

        // no associated pivot.
        if (associatedValue == null) {
            Object dropTarget = getColumn(newIndex).getIdentifier();
            Object associatedDropTarget = associatedColumns.get(dropTarget);

            if (associatedDropTarget == null) {
                /*
                 * A lone column is being dropped onto another lone column: a plain move.
                 */
                super.moveColumn(columnIndex, newIndex);
            } else {
                /*
                 * A lone column is being dropped onto an associated pair: place it
                 * outside of the pair, on the side it is being dragged towards.
                 */
                int associatedDropIndex = getColumnIndex(associatedDropTarget);

                // With A, B, C, D and B paired with C, dragging A from 0 onto B at 1 moves it to
                // 2, giving B, C, A, D; dragging D from 3 onto C at 2 moves it to 1, giving A, D,
                // B, C.
                if (columnIndex < newIndex) {
                    if (associatedDropIndex > newIndex) {
                        super.moveColumn(columnIndex, associatedDropIndex);
                    } else {
                        super.moveColumn(columnIndex, newIndex);
                    }
                } else if (associatedDropIndex < newIndex) {
                    super.moveColumn(columnIndex, associatedDropIndex);
                } else {
                    super.moveColumn(columnIndex, newIndex);
                }
            }
            return;
        }

        /*
         * Pivot has been dragged so look up the index of its associate
         */
        int associatedIndex = getColumnIndex(associatedValue);
        if (columnIndex < newIndex) {
            /*
             * Scenario where user is dragging a pivot to the right:
             */
            if (columnIndex > associatedIndex) {
                /*
                 * The dragged column sits to the right of its associate.
                 */
                Object dropTarget = getColumn(newIndex).getIdentifier();
                Object associatedDropTarget = associatedColumns.get(dropTarget);

                if (associatedDropTarget == null) {
                    /*
                     * The drop target is a lone column: move the pair to the drop position
                     */
                    super.moveColumn(columnIndex, newIndex);
                    // With P, Q, X, Y and P paired with Q, dragging Q from 1 onto X at 2 gives P,
                    // X, Q, Y, then moving P from 0 to 1 gives X, P, Q, Y.
                    super.moveColumn(associatedIndex, newIndex - 1);
                } else {
                    int associatedDropIndex = getColumnIndex(associatedDropTarget);

                    // The drop target's associate lies beyond it, so the pair is carried past both
                    // of its columns: with P, Q, R, S as two pairs, dragging Q onto R ends as R,
                    // S, P, Q.
                    if (associatedDropIndex > newIndex) {
                        /*
                         * Move the pair past the far side of the drop target's pair
                         */
                        super.moveColumn(columnIndex, associatedDropIndex);
                        super.moveColumn(associatedIndex, associatedDropIndex - 1);
                    } else {
                        super.moveColumn(columnIndex, newIndex);
                        super.moveColumn(associatedIndex, newIndex - 1);
                    }

                }
            } else {
                /*
                 * The dragged column sits to the left of its associate.
                 */
                if (newIndex < getColumnCount() - 1) {
                    Object dropTarget = getColumn(newIndex + 1).getIdentifier();
                    Object associatedDropTarget = associatedColumns.get(dropTarget);

                    if (associatedDropTarget == null) {
                        /*
                         * The drop zone is not on an associate
                         */
                        super.moveColumn(associatedIndex, newIndex + 1);
                        super.moveColumn(columnIndex, newIndex);
                    } else {
                        int associatedDropIndex = getColumnIndex(associatedDropTarget);

                        if (associatedDropIndex > newIndex) {
                            super.moveColumn(associatedIndex, associatedDropIndex);
                            super.moveColumn(columnIndex, associatedDropIndex - 1);
                        } else {
                            super.moveColumn(associatedIndex, newIndex + 1);
                            super.moveColumn(columnIndex, newIndex);
                        }
                    }
                }
            }
        } else { // drag to the left
            if (columnIndex > associatedIndex) {
                // Mirror of the rightward case: the associate will sit at newIndex - 1, so
                // dropping at index 0 makes no move. With X, P, Q and P paired with Q, dragging Q
                // from 2 to 1 gives P, X, Q, then P, Q, X.
                if (newIndex > 0) {
                    Object dropTarget = getColumn(newIndex - 1).getIdentifier();
                    Object associatedDropTarget = associatedColumns.get(dropTarget);

                    if (associatedDropTarget == null) {
                        super.moveColumn(associatedIndex, newIndex - 1);
                        super.moveColumn(columnIndex, newIndex);
                    } else {
                        int associatedDropIndex = getColumnIndex(associatedDropTarget);

                        if (associatedDropIndex < newIndex) {
                            super.moveColumn(associatedIndex, associatedDropIndex);
                            super.moveColumn(columnIndex, associatedDropIndex + 1);
                        } else {
                            super.moveColumn(associatedIndex, newIndex - 1);
                            super.moveColumn(columnIndex, newIndex);
                        }
                    }
                }
            } else {
                Object dropTarget = getColumn(newIndex).getIdentifier();
                Object associatedDropTarget = associatedColumns.get(dropTarget);

                if (associatedDropTarget == null) {
                    // With X, P, Q and P paired with Q, dragging P from 1 to 0 gives P, X, Q, then
                    // Q moves to 1, giving P, Q, X.
                    super.moveColumn(columnIndex, newIndex);
                    super.moveColumn(associatedIndex, newIndex + 1);
                } else {
                    int associatedDropIndex = getColumnIndex(associatedDropTarget);

                    if (associatedDropIndex < newIndex) {
                        super.moveColumn(columnIndex, associatedDropIndex);
                        super.moveColumn(associatedIndex, associatedDropIndex + 1);
                    } else {
                        super.moveColumn(columnIndex, newIndex);
                        super.moveColumn(associatedIndex, newIndex + 1);
                    }

                }
            }
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.DefaultTableColumnModel#moveColumn(int, int)
     */
    @Override
    public void moveColumn(int columnIndex, int newIndex) {
        // Any caller of the two-argument move gets pair handling, while the super calls inside the
        // three-argument method bypass this override, so pair handling never recurses.
        moveColumn(columnIndex, newIndex, getAssociatedColumns());
    }
}
