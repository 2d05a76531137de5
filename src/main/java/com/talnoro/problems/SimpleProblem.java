package com.talnoro.problems;

/**
 * A very basic implementation of problem that allows the client to give a piece of text that
 * represents the type of the problem.
 *
 */
public class SimpleProblem extends AbstractProblem {

    private final String m_description;

    public SimpleProblem(String problemReport, int level, String source, String description) {
        this(problemReport, level, source, description, null);
    }

    public SimpleProblem(String problemReport, int level, String source, String description, Throwable cause) {
        super(new SimpleProblemSource(source), problemReport, cause, level);
        m_description = description;
    }

    public SimpleProblem(String problemReport, int level, ProblemSource source, String description) {
        super(source, problemReport, level);
        m_description = description;
    }

    @Override
    public String getTypeDescription() {
        return m_description;
    }

}
