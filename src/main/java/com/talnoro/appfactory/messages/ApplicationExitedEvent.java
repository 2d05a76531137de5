/*
 * Pairs a process ID with its exit code; both are set only by the constructor and exposed
 * read-only.
 */
package com.talnoro.appfactory.messages;

public class ApplicationExitedEvent {
    private int m_processId;
    private int m_exitCode;

    public ApplicationExitedEvent(int processId, int exitCode) {
        m_processId = processId;
        m_exitCode = exitCode;
    }

    public int getExitCode() {
        return m_exitCode;
    }

    public int getProcessId() {
        return m_processId;
    }
}
