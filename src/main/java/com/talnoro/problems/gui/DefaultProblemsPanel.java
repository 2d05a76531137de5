package com.talnoro.problems.gui;

import com.talnoro.common.nls.GHMessages;

import javax.swing.BorderFactory;

/**
 * A very simple panel that is used to show a summary of the problems contained in a <code>ProblemsModel</code> object. You can optionally tell the panel if the problems they relate to can be
 * navigated to, which will add buttons to the panel to allow this navigation.
 */
public class DefaultProblemsPanel extends AbstractProblemsPanel {

	public DefaultProblemsPanel() {
        buildPanel();
        setBorder(BorderFactory.createTitledBorder(GHMessages.DefaultProblemsPanel_problem));
    }
}
