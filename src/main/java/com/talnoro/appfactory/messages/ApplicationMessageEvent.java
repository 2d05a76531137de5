/*
 * Bundles a process ID, event URL, message text and integer level, all fixed at construction.
 */
package com.talnoro.appfactory.messages;

public class ApplicationMessageEvent {
    private String m_message;
    private String m_eventURL;
    private int m_processId;
    private int m_level;

    /**
     * Argument order differs from field order; the third argument, named as an error, becomes the
     * message.
     */
    public ApplicationMessageEvent(int p_processId, String p_eventURL, String p_error, int p_level) {
        m_eventURL = p_eventURL;
        m_processId = p_processId;
        m_message = p_error;
        m_level = p_level;
    }

    public String getMessage() {
        return m_message;
    }

    public int getProcessId() {
        return m_processId;
    }

    public int getLevel() {
        return m_level;
    }

    public String getEventURL() {
        return m_eventURL;
    }

}
