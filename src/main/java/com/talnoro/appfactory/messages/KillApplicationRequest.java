/*
 * Wraps one process ID, supplied at construction and read back unchanged.
 */
package com.talnoro.appfactory.messages;

public class KillApplicationRequest {
    private int m_processId;

    public KillApplicationRequest(int processId) {
        m_processId = processId;
    }

    public int getProcessId() {
        return m_processId;
    }
}
