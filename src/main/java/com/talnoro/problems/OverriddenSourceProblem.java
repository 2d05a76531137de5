package com.talnoro.problems;

/**
 * This problem modifies another problem so that its source is a given problem source instead
 * of its original source.
 *
 */
public class OverriddenSourceProblem implements Problem {
    private final Problem m_problem;

    private final ProblemSource m_problemSource;

    public OverriddenSourceProblem(Problem problem, ProblemSource source) {
        m_problem = problem;
        m_problemSource = source;
    }

    @Override
    public int getLevel() {
        return m_problem.getLevel();
    }

    @Override
    public String getReport() {
        return m_problem.getReport();
    }

    @Override
    public ProblemSource getSource() {
        return m_problemSource;
    }

    @Override
    public String getTypeDescription() {
        return m_problem.getTypeDescription();
    }

    @Override
    public Throwable getCause() {
        return m_problem.getCause();
    }

}
