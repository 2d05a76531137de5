/*
 * Holds a process ID, an int status and error text, all final; the five constants name status
 * values 0 to 4, but the constructor checks none.
 */
package com.talnoro.appfactory.messages;

public class StartApplicationResponse {
    public static final int STARTING = 0;
    public static final int FAILED_TO_START = 1;
    public static final int ALREADY_IN_USE = 2;
    public static final int NO_SUCH_APPLICATION = 3;
    public static final int NOT_ENTITLED = 4;
    private final int m_status;
    private final String m_errorText;
    private final int m_processId;

    /**
     * Parameter order is processId then status, unlike the field order.
     */
    public StartApplicationResponse(int processId, int status, String errorText) {
        m_status = status;
        m_processId = processId;
        m_errorText = errorText;
    }

    public int getProcessId() {
        return m_processId;
    }

    public int getStatus() {
        return m_status;
    }

    public String getErrorText() {
        return m_errorText;
    }
}
