package com.talnoro.problems;

/**
 * Event object for messages from a Problem collection.
 *
 */
public class ProblemsModelEvent {
    /** Event signaling that a problem has been added to the model. */
    public final static int ADDED_EVENT = 0;

    /** Event signaling that a problem has been removed from a collection. */
    public final static int REMOVED_EVENT = 1;

    private final int m_eventType;
    private final Problem m_problem;
    private final int m_index;
    private final ProblemsModel m_source;

    /**
     * Gets an instance of this object.
     *
     * @param eventType The type of the event. Constants from this event class.
     * @param problem The problem affected in this event.
     * @param index The index where the problem is added or removed.
     * @param source The source of the event.
     */
    public ProblemsModelEvent(int eventType, Problem problem, int index, ProblemsModel source) {
        m_eventType = eventType;
        m_problem = problem;
        m_index = index;
        m_source = source;
    }

    /**
     * Gets the event type. Use constants from this class to identify it.
     *
     * @return the event type.
     */
    public int getEventType() {
        return m_eventType;
    }

    /**
     * Gets the involved problem in this event.
     *
     * @return the involved problem.
     */
    public Problem getProblem() {
        return m_problem;
    }

    /**
     * Gets the index where the problem was added or removed.
     *
     * @return the index of the problem.
     */
    public int getIndex() {
        return m_index;
    }

    /**
     * Gets the source problems model.
     *
     * @return the model where the event comes from.
     */
    public ProblemsModel getSource() {
        return m_source;
    }

}
