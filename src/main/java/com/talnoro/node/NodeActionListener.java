package com.talnoro.node;

public interface NodeActionListener
{
    /** 
     * Called when an action is selected or its state changes.
     */
    public void actionPerformed( NodeActionEvent e );
}
