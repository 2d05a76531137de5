/*
 * Carries an int status; the constants STOPPING and UNKNOWN_PROCESS_ID name two values, but the
 * constructor takes any int.
 */
package com.talnoro.appfactory.messages;

public class KillApplicationResponse {
    public static final int STOPPING = 0;
    public static final int UNKNOWN_PROCESS_ID = 1;
    
    private int m_status;

    public KillApplicationResponse(int status) {
        m_status = status;
    }

    public int getStatus() {
        return m_status;
    }
}
