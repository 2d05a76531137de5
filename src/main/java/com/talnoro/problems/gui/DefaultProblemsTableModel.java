/*
 * Presents a problems model as a three-column table of level, report and source. Each row is the
 * problem at the same index in getAllProblems, so table rows follow the model's insertion order.
 */
package com.talnoro.problems.gui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.problems.Problem;

import java.text.MessageFormat;

/**
 * Implementation of table model of Warning model.
 * TableModel using a Warnings model.
 *
 */
public class DefaultProblemsTableModel extends ProblemsTableModel {

    private static final long serialVersionUID = 1L;


    @Override
    public int getColumnCount() {
        return 3;
    }


    @Override
    public int getRowCount() {
        // The row count is read from the model on every call, so rows added or removed there are
        // reflected without copying.
        return getProblemsModel().getCount();
    }


    @Override
    public String getColumnName(int column) {
        String columnName = null;
        switch(column) {
        case 0:
            columnName = GHMessages.DefaultProblemsTableModel_type;
            break;
        case 1:
            columnName = GHMessages.DefaultProblemsTableModel_problem;
            break;
        case 2:
            columnName = GHMessages.DefaultProblemsTableModel_source;
            break;
        default:
            // Any column past the three known ones falls back to the superclass naming.
            columnName = super.getColumnName(column);
        }
        return columnName;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The live list is indexed directly, so a row index past the current count throws
        // IndexOutOfBoundsException.
        Problem problem = getProblemsModel().getAllProblems().get(rowIndex);
        Object modelObject = null;
        switch (columnIndex) {
        case 0:
            // The level is returned as a boxed Integer; DefaultProblemsTable draws this column
            // with its level renderer.
            modelObject = new Integer(problem.getLevel());
            break;
        case 1:
            String problemMessage = problem.getReport().trim();
            if (problemMessage.contains("\n")) { //$NON-NLS-1$
                problemMessage = MessageFormat.format(GHMessages.DefaultProblemsTableModel_constrictedMessage, problemMessage.substring(0, problemMessage.indexOf('\n')));
            }
            modelObject = problemMessage;
            break;
        default:
            // Column 2, and any other index, yields the ProblemSource object itself rather than
            // its text.
            modelObject = problem.getSource();
            break;
        }
        return modelObject;
    }
}
