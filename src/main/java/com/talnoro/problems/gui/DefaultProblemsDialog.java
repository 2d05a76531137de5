package com.talnoro.problems.gui;

import com.talnoro.problems.ProblemsModel;

import java.awt.Component;
import java.awt.HeadlessException;

/**
 * A basic implementation of problems dialog with an OK and Cancel buttons and using {@link DefaultProblemsTableModel} and
 * {@link DefaultProblemsTable} for rendering the warnings.
 *
 */
public class DefaultProblemsDialog extends AbstractProblemsDialog {

    /**
     * Constructs a problems dialog of the default type.
     */
    public DefaultProblemsDialog(Component parent, String title, String message, ProblemsModel model, GoToProblemActionFactory actionFactory)
            throws HeadlessException {
        this(parent, title, message, model, actionFactory, 1);
    }

    public DefaultProblemsDialog(Component parent, String title, String message, ProblemsModel model, GoToProblemActionFactory actionFactory,
            int type) throws HeadlessException {
        super(parent, title, message, model, actionFactory, type);
        buildDialog();
    }
}
