/*
 * Holds only a process ID, set at construction and never changed afterwards.
 */
package com.talnoro.appfactory.messages;

public class ApplicationHeartbeatEvent {
    private int m_processId;

    public ApplicationHeartbeatEvent(int processId) {
        m_processId = processId;
    }

    public int getProcessId() {
        return m_processId;
    }
}
