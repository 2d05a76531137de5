package com.talnoro.problems;

/**
 * Defines a problem source.
 *
 */
public interface ProblemSource {

    /**
     * Gets the <code>String</code> representation of the problem source.
     *
     * @return problem source representation.
     */
    public String toString();
}
