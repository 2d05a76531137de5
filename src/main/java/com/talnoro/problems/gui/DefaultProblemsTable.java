package com.talnoro.problems.gui;

import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table of problems based on the {@link DefaultProblemsTableModel} and a {@link DefaultProblemsTableModel}s.
 * It uses two renders: the {@link LevelRenderer} used to displaye the problem type and the {@link StringRenderer}
 * used to display the problem report and the source of the problem.
 *
 */
public class DefaultProblemsTable extends ProblemsTable {

    private static final long serialVersionUID = 1L;

    private final StringRenderer m_defaultRenderer = new StringRenderer();

    private final LevelRenderer m_levelRenderer = new LevelRenderer();

    /**
     * Constructs a default implementation of a ProblemsTable.
     */
    public DefaultProblemsTable() {
        buildTable();
    }

    /**
     * Constructs a default implementation of a ProblemsTable using a specific model.
     */
    public DefaultProblemsTable(ProblemsTableModel model) {
        super(model);
        buildTable();
    }

    /**
     * M{@inheritDoc}
     */
    @Override
    protected void buildTable() {
        super.buildTable();

        TableColumn typeCol = getColumnModel().getColumn(0);
        typeCol.setHeaderRenderer(getTableHeader().getDefaultRenderer());
        typeCol.sizeWidthToFit();
        typeCol.setMinWidth(0);

        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * M{@inheritDoc}
     *
     * @see javax.swing.JTable#getCellRenderer(int, int)
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (this.convertColumnIndexToModel(column) == 0) {
            return m_levelRenderer;
        } else if (this.convertColumnIndexToModel(column) == 1 || this.convertColumnIndexToModel(column) == 2) {
            return m_defaultRenderer;
        } else {
            return super.getCellRenderer(row, column);
        }
    }
}
