/*
 * Carries a status bar update: an event ID, COUNT_UPDATE or SELECTION_COUNT_UPDATE, and an untyped
 * payload that StatusBarItem expects to be an Integer.
 */
package com.talnoro.utils.genericGUI;

public class StatusBarEvent {

    public static final int COUNT_UPDATE = 0;
    public static final int SELECTION_COUNT_UPDATE = 1;

    /**
     * The constructor always overwrites this default.
     */
    private int m_eventID = COUNT_UPDATE; // Default
    private Object m_eventObject;

    public StatusBarEvent(int eventID, Object eventObject) {
        setEventID(eventID);
        setEventObject(eventObject);
    }

    public int getEventID() {
        return m_eventID;
    }

    public void setEventID(int p_eventID) {
        m_eventID = p_eventID;
    }

    public Object getEventObject() {
        return m_eventObject;
    }

    public void setEventObject(Object p_eventObject) {
        m_eventObject = p_eventObject;
    }
}
