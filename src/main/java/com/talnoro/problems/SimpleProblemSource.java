package com.talnoro.problems;

/**
 * A very basic implementation of problem source based on a String.
 *
 */
public class SimpleProblemSource  implements ProblemSource {

    private final String m_source;


    public SimpleProblemSource(String source) {
        m_source = source;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        if (m_source == null) {
            return "N/A";
        } else {
            return m_source;
        }
    }

}
