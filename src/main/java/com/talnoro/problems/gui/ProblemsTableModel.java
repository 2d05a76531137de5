/*
 * Adapts a ProblemsModel to a Swing table whose rows are the model's list of all problems, leaving
 * columns to subclasses. Add and remove events from the model become single-row insert and delete
 * table events. The table model is registered as a listener on whichever ProblemsModel it holds,
 * and the registration moves with each swap.
 */
package com.talnoro.problems.gui;

import com.talnoro.problems.Problem;
import com.talnoro.problems.ProblemsModel;
import com.talnoro.problems.ProblemsModelEvent;
import com.talnoro.problems.ProblemsModelListener;

import javax.swing.table.AbstractTableModel;

abstract public class ProblemsTableModel extends AbstractTableModel implements ProblemsModelListener {

    private ProblemsModel m_problemsModel = null;

    public ProblemsTableModel() {
        this(null);
    }

    /**
     * A null argument is replaced by createProblemsModel, so the listener always lands on a
     * non-null model.
     */
    public ProblemsTableModel(ProblemsModel problemsModel) {
        if (problemsModel == null) {
            problemsModel = createProblemsModel();
        }

        m_problemsModel = problemsModel;
        m_problemsModel.addProblemsModelListener(this);
    }

    public Problem getProblemAtRow(int rowIndex) {
        return getProblemsModel().getAllProblems().get(rowIndex);
    }

    public ProblemsModel getProblemsModel() {
        if (m_problemsModel == null) {
            m_problemsModel = createProblemsModel();
        }

        return m_problemsModel;
    }

    /**
     * Passing null swaps in a fresh default model through getProblemsModel. A full data-changed
     * event follows because every row may differ.
     */
    public void setProblemsModel(ProblemsModel problemsModel) {
        getProblemsModel().removeProblemsModelListener(this);
        m_problemsModel = problemsModel;
        getProblemsModel().addProblemsModelListener(this);

        fireTableDataChanged();
    }

    protected ProblemsModel createProblemsModel() {
        return new ProblemsModel();
    }

    @Override
    public void problemsModelEventOccured(ProblemsModelEvent event) {
        // event types: 0 = problem added, 1 = problem removed
        if (event.getEventType() == 0) {
            fireTableRowsInserted(event.getIndex(), event.getIndex());
        } else if (event.getEventType() == 1) {
            fireTableRowsDeleted(event.getIndex(), event.getIndex());
        }
    }

}
