package com.talnoro.problems;

/**
 * Interface for describing a problem.
 *
 */
public interface Problem {
    /** Level of information only problems. */
    public static final int INFO_PROBLEM_LEVEL = 0;

    /** Level of warning problems. */
    public static final int WARNING_PROBLEM_LEVEL = 1;

    /** Level of error problems. */
    public static final int ERROR_PROBLEM_LEVEL = 2;

    /**
     * Gets the level of this problem.
     *
     * @return level, constants of Problem.
     */
    public int getLevel();

    /**
     * Gets the description of this problem type.
     *
     * @return problem type
     */
    public String getTypeDescription();

    /**
     * Gets human readable message describing this problem.
     *
     * @return problem report
     */
    public String getReport();

    /**
     * Gets the problem source.
     *
     * @return source
     */
    public ProblemSource getSource();

    /**
     * Gets the exception that caused the problem.
     * @return the cause.
     */
    public Throwable getCause();
}
