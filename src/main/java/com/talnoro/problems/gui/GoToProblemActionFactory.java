package com.talnoro.problems.gui;

import com.talnoro.problems.ProblemSource;

import javax.swing.Action;

/**
 * Factory for creating actions that redirect to the source of each problem.
 *
 */
public interface GoToProblemActionFactory {

    /**
     * Gets an action that redirects to a certain source. This action is called, for example,
     * when double-clicking in a node on the problems dialog.
     *
     * @param problemSource The source to which the action needs to be created.
     * @return The problem.
     */
    Action getGoToAction(ProblemSource problemSource);
}
