/*
 * Makes a problems table a copy-only drag and clipboard source, exporting the problem at the
 * selected row wrapped in a ProblemTransferable.
 */
package com.talnoro.problems.gui;

import com.talnoro.problems.Problem;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A transfer handler that transfers the selected problem of a problems table.
 */
public class ProblemsTransferHandler extends TransferHandler {

    private final ProblemsTable m_problemsTable;

    public ProblemsTransferHandler(ProblemsTable problemsTable) {
        m_problemsTable = problemsTable;
    }

    @Override
    public int getSourceActions(JComponent c) {
        if (c instanceof ProblemsTable) {
            return COPY;
        }

        return super.getSourceActions(c);
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Reads the table given at construction rather than c, taking the row from its current
        // selection.
        Problem problem = m_problemsTable.getProblemTableModel().getProblemAtRow(m_problemsTable.getSelectedRow());

        return new ProblemTransferable(problem);
    }

}
