/*
 * Records a process ID together with an event URL; both are set once in the constructor and only
 * read afterwards.
 */
package com.talnoro.appfactory.messages;

public class ApplicationStartedEvent {
    private int m_processId;
    private String m_eventURL;

    public ApplicationStartedEvent(int processId, String eventURL) {
        m_processId = processId;
        m_eventURL = eventURL;
    }

    public int getProcessId() {
        return m_processId;
    }

    public String getEventURL() {
        return m_eventURL;
    }
}
