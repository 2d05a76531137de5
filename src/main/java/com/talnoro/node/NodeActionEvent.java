package com.talnoro.node;

import java.util.EventObject;

public class NodeActionEvent extends EventObject
{
    /***
     * Indicates that the action has been selected 
     * by the user.
     */
    public final static int ACTION_SELECTED = 0;
    
    /***
     * Indicates that the state of the action has been
     * changed by the owner.
     */
    public final static int ACTION_STATE_CHANGED = 1;
    
    
    private NodeAction m_action;
    private int m_eventID;
    
    public NodeActionEvent( Object source, NodeAction action, int eventID )
    {
        super( source );
        m_action = action;
        m_eventID = eventID;
    }
    
    public NodeAction getAction()
    {
        return m_action;
    }
    
    public int getEventID()
    {
        return m_eventID;
    }
}//end class
