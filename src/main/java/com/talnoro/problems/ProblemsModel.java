package com.talnoro.problems;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of problems.
 *
 */
public class ProblemsModel {
    private static ProblemsModel s_globalProblems = new ProblemsModel();

    private final List<Problem> m_problems;
    private final List<ProblemsModelListener> m_listeners;

    /**
     * Constructor of ProblemsModel. Builds a new model.
     */
    public ProblemsModel() {
        m_problems = new ArrayList<Problem>();
        m_listeners = new ArrayList<ProblemsModelListener>();
    }

    /**
     * Gets the global problems model.
     *
     * @return the model.
     */
    public static ProblemsModel getGlobalModel() {
        return s_globalProblems;
    }

    /**
     * Gets all the problems stored in this model.
     *
     * @return the problems.
     */
    public List<Problem> getAllProblems() {
        return m_problems;
    }

    /**
     * Gets the problems of a certain level.
     *
     * @param level
     *          The level for which problems are to be found.
     * @return The problems in this level.
     */
    public List<Problem> getProblemsOfLevel(int level) {
        List<Problem> levelProbs = new ArrayList<Problem>();
        for (Problem problem : new ArrayList<Problem>(m_problems)) {
            if (problem != null && problem.getLevel()==level) {
                levelProbs.add(problem);
            }
        }
        return levelProbs;
    }

    /**
     * Adds a problem to this model.
     *
     * @param problem
     *          The problem to be added.
     */
    public void addProblem(Problem problem) {
        if(m_problems.add(problem)) {
            fireListenerEvent(ProblemsModelEvent.ADDED_EVENT, problem, m_problems.size()-1);
        }

    }

    /**
     * Removes a problem from this model.
     *
     * @param problem
     *          The problem to be removed.
     */
    public boolean removeProblem(Problem problem) {
        int index = m_problems.indexOf(problem);
        if(index == -1) {
            return false;
        }
        if(!m_problems.remove(problem)) {
            return false;
        }
        fireListenerEvent(ProblemsModelEvent.REMOVED_EVENT, problem, index);
        return true;
    }

    /**
     * Disposes the warnings found.
     */
    public void removeAll() {
        for(int i = m_problems.size()-1; i>=0; i--) {
            Problem problem = m_problems.remove(i);
            fireListenerEvent(ProblemsModelEvent.REMOVED_EVENT, problem, i);
        }
    }

    /**
     * Gets the number of problems in the model.
     *
     * @return problems in the model.
     */
    public int getCount() {
        return m_problems.size();
    }

    /**
     * Adds a collection listener.
     *
     * @param listener listener to be added.
     */
    public void addProblemsModelListener(ProblemsModelListener listener) {
        if (!m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    /**
     * Removes a collection listener.
     *
     * @param listener listener to be removed.
     */
    public void removeProblemsModelListener(ProblemsModelListener listener) {
        m_listeners.remove(listener);
    }


    protected void fireListenerEvent(int eventType, Problem problem, int index) {
        for (ProblemsModelListener listener : m_listeners) {
            ProblemsModelEvent event = new ProblemsModelEvent(eventType, problem, index, this);
            listener.problemsModelEventOccured(event);
        }
    }
}
