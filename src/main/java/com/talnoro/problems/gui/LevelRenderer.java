package com.talnoro.problems.gui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.problems.ProblemUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a problem level (0 info, 1 warning, 2 error) as its icon and name.
 */
public class LevelRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        if (value instanceof Integer) {
            int level = ((Integer) value).intValue();
            String name = ProblemUtils.getProblemLevelName(level);
            setIcon(ProblemUtils.getProblemLevelIcon(level));
            setText(name);
            setToolTipText(GHMessages.LevelRenderer_tupe + ": " + name); //$NON-NLS-1$
        } else {
            setIcon(null);
            setToolTipText(null);
        }
        return this;
    }
}
