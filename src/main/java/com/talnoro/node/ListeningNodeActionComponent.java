package com.talnoro.node;

public interface ListeningNodeActionComponent
{
    /**
     * Tells the listener that no more messages
     * will be coming.
     */
    public void removeListener();
}
