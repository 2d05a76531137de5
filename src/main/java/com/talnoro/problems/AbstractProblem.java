package com.talnoro.problems;

/**
 * Basic common problem implementation.
 *
 */
public abstract class AbstractProblem implements Problem {

    private final ProblemSource m_source;
    private final String m_report;
    private final int m_level;
    private final Throwable m_cause;

    /**
     * Constructs an AbstractProblem with a null source and report.
     */
    public AbstractProblem() {
        this(null, null, null, -1);
    }

    /**
     * Constructs an AbstractProblem with given parameters.
     */
    public AbstractProblem(ProblemSource source, String report, int level) {
        this( source, report, null, level );
    }

    /**
     * Constructs an AbstractProblem with given parameters.
     */
    public AbstractProblem(ProblemSource source, String report, Throwable cause, int level) {
        if (report == null) {
            if (cause == null) {
                cause = new IllegalArgumentException();
            }
            // getMessage() may return null, so do NOT use exception.toString()
            report = cause.getMessage();
            if (report == null) {
                report = "";
            }
        }


        m_source = source;
        m_report = report;
        m_cause = cause;

        m_level = level;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLevel() {
        return m_level;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getReport() {
        return m_report;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProblemSource getSource() {
        return m_source;
    }

    @Override
    public Throwable getCause() {
        return m_cause;
    }
}
