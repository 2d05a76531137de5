/*
 * Captures a JTable's column layout, meaning each model column's preferred width and view
 * position, and reapplies it later, optionally after some model columns have been removed. A
 * snapshot is taken with fromTable or parsed with fromString, and asString writes it back out.
 * restore works on a copy of the stored mappings, shifting view positions to close the gaps left
 * by deleted columns. It then moves columns into order before setting widths, so the stored
 * snapshot is unchanged between calls.
 */
package com.talnoro.utils.genericGUI.table;

import com.talnoro.common.nls.GHMessages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;

public class ColumnModelRestorer {
    /**
     * Shared empty array that restore(JTable) passes to mean no deleted columns.
     */
    private static final int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * One model column's preferred width and view position, serialised as "width,viewPos".
     */
    private static class ColumnInfo {
        private final int m_width;
        private int m_viewPos;

        public ColumnInfo(final int width, final int viewPos) {
            this.m_width = width;
            this.m_viewPos = viewPos;
        }

        public int getWidth() {
            return this.m_width;
        }

        public int getViewPos() {
            return this.m_viewPos;
        }

        public void setViewPos(final int viewPos) {
            this.m_viewPos = viewPos;
        }

        public String asString() {
            return new StringBuilder(String.valueOf(this.m_width)).append(",").append(this.m_viewPos).toString();
        }

        /**
         * Example: "80,2" gives width 80 and view position 2. A piece without a comma fails at
         * widthAndPos[1] with ArrayIndexOutOfBoundsException, and non-numeric text fails with
         * NumberFormatException; fromString turns both into IllegalArgumentException.
         */
        public static ColumnInfo fromString(final String str) {
            final String[] widthAndPos = str.split(",");
            return new ColumnInfo(Integer.parseInt(widthAndPos[0]), Integer.parseInt(widthAndPos[1]));
        }
    }

    /**
     * Indexed by model column: position i holds model column i's width and view position.
     */
    private final ColumnInfo[] m_modelToViewMappings;

    private ColumnModelRestorer(final List<ColumnInfo> modelToViewMappings) {
        this.m_modelToViewMappings = modelToViewMappings.toArray(new ColumnInfo[modelToViewMappings.size()]);
    }

    /**
     * For each model column, looks up where it is shown and reads the width from that view column,
     * so widths follow the columns rather than their screen slots.
     */
    public static ColumnModelRestorer fromTable(final JTable table) {

        final List<ColumnInfo> mappings = new ArrayList<ColumnInfo>(table.getColumnCount());
        for (int col = 0; col < table.getColumnCount(); col++) {
            final int viewPos = table.convertColumnIndexToView(col);
            final int width = table.getColumnModel().getColumn(viewPos).getPreferredWidth();
            mappings.add(new ColumnInfo(width, viewPos));
        }
        return new ColumnModelRestorer(mappings);
    }

    /**
     * Example: model column 0 at view 1 with width 75 and model column 1 at view 0 with width 120
     * give "75,1:120,0", which fromString reads back.
     */
    public String asString() {
        final StringBuilder sb = new StringBuilder();
        for (final ColumnInfo ci : this.m_modelToViewMappings) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(ci.asString());
        }
        return sb.toString();
    }

    /**
     * An empty string splits into one empty piece whose number parse fails, so it is rejected with
     * IllegalArgumentException like any other malformed text.
     */
    public static ColumnModelRestorer fromString(final String str) {

        try {
            final List<ColumnInfo> colInfo = new ArrayList<>();
            for (final String colInfoData : str.split(":")) {
                colInfo.add(ColumnInfo.fromString(colInfoData));
            }
            return new ColumnModelRestorer(colInfo);
        } catch (final NumberFormatException | ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException(MessageFormat.format(GHMessages.ColumnModelRestorer_notValidColumnModelRestorerConfigException, str));
        }

    }

    /**
     * deletedModelIndexes are model indexes within the stored snapshot; the table must hold the
     * remaining columns, renumbered in their original order.
     */
    public void restore(final JTable table, final int[] deletedModelIndexes) {

        X_restore(table, X_getAdjustedIndexes(deletedModelIndexes));
    }

    public void restore(final JTable table) {
        restore(table, EMPTY_INT_ARRAY);
    }

    private void X_restore(final JTable table, final ColumnInfo[] mappings) {

        X_restoreOrder(table, mappings);
        X_restoreWidths(table, mappings);
    }

    /**
     * Works on copies so the stored mappings survive repeated restores. Example: stored view
     * positions 2,0,1 for model columns 0,1,2; deleting model column 1 (view 0) lowers every
     * position above 0, giving 1,0,0, then column 1 is dropped, leaving 1,0.
     */
    private ColumnInfo[] X_getAdjustedIndexes(final int[] deletedModelIndexes) {
        final ColumnInfo[] mappings = new ColumnInfo[this.m_modelToViewMappings.length];
        for (int i = 0; i < mappings.length; i++) {
            mappings[i] = new ColumnInfo(this.m_modelToViewMappings[i].getWidth(), this.m_modelToViewMappings[i].getViewPos());
        }
        final Set<Integer> delIndexes = new HashSet<>();
        for (final int delIndex : deletedModelIndexes) {
            delIndexes.add(delIndex);
            // Each deleted column's position is read after earlier deletions' shifts, so it is
            // already in the reduced numbering.
            final int viewPos = mappings[delIndex].getViewPos();
            for (int mappingIndex = 0; mappingIndex < mappings.length; mappingIndex++) {
                final int cViewPos = mappings[mappingIndex].getViewPos();
                if (cViewPos > viewPos) {
                    mappings[mappingIndex].setViewPos(cViewPos - 1);
                }
            }
        }

        // Survivors keep their relative order, so remaining entry k lines up with model column k
        // of the table after deletion.
        final ColumnInfo[] newMappings = new ColumnInfo[mappings.length - deletedModelIndexes.length];
        int cIndex = 0;
        for (int i = 0; i < mappings.length; i++) {
            if (!delIndexes.contains(i)) {
                newMappings[cIndex++] = mappings[i];
            }
        }

        return newMappings;
    }

    /**
     * Each move shifts other columns' view positions, so passes repeat until a whole pass moves
     * nothing.
     */
    private void X_restoreOrder(final JTable table, final ColumnInfo[] mappings) {
        do {
            boolean movedColumn = false;
            for (int i = 0; i < mappings.length; i++) {
                final int cViewPos = table.convertColumnIndexToView(i);
                if (cViewPos != mappings[i].getViewPos()) {
                    table.moveColumn(cViewPos, mappings[i].getViewPos());
                    movedColumn = true;
                }
            }
            if (!movedColumn) {
                return;
            }
        } while (true);
    }

    /**
     * Runs after reordering, so each view position names the column's final slot.
     */
    private void X_restoreWidths(final JTable table, final ColumnInfo[] mappings) {

        for (final ColumnInfo ci : mappings) {
            table.getColumnModel().getColumn(ci.getViewPos()).setPreferredWidth(ci.getWidth());
        }
    }
}
