package com.talnoro.problems.gui;

import java.awt.Dimension;

import javax.swing.JTable;

/**
 * A table showing the problems of a {@link ProblemsTableModel}. Subclasses call {@link #buildTable()} once they are
 * constructed.
 */
public abstract class ProblemsTable extends JTable {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a table on a new {@link DefaultProblemsTableModel}.
     */
    public ProblemsTable() {
        this(new DefaultProblemsTableModel());
    }

    /**
     * Constructs a table on the given model.
     */
    public ProblemsTable(ProblemsTableModel model) {
        super(model);
    }

    /**
     * @return the model of problems shown by this table.
     */
    public ProblemsTableModel getProblemTableModel() {
        return (ProblemsTableModel) getModel();
    }

    /**
     * Sets up the table once its columns exist.
     */
    protected void buildTable() {
        // a click below the last row still reaches the table, e.g. for its popup menu
        setFillsViewportHeight(true);
    }

    /**
     * Sizes the table's scroll pane viewport to show the given number of rows.
     */
    public static void setVisibleRowCount(JTable table, int rows) {
        Dimension size = table.getPreferredScrollableViewportSize();
        table.setPreferredScrollableViewportSize(new Dimension(size.width, rows * table.getRowHeight()));
    }
}
