package com.talnoro.problems;

/**
 * Listener for Problems collections.
 *
 */
public interface ProblemsModelListener {

    /**
     * Fired when modifications occurred in a problems model.
     *
     * @param evt The event.
     *
     * @see ProblemsModelEvent
     */
    void problemsModelEventOccured(ProblemsModelEvent evt);
}
