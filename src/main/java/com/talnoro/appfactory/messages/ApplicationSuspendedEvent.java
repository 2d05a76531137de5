/*
 * Holds a single process ID given at construction, exposed through one getter.
 */
package com.talnoro.appfactory.messages;

public class ApplicationSuspendedEvent {
    private int m_processId;

    public ApplicationSuspendedEvent(int processId) {
        m_processId = processId;
    }

    public int getProcessId() {
        return m_processId;
    }
}
