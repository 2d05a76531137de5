package com.talnoro.utils;

/**
 * An indication of the current state of a wait. May be cancelled if the 
 * wait needs to be terminated.
 *
 */
public interface Wait {

    /**
     * The amount of time to spend waiting before giving up. 
     * @return The number of milliseconds remaining to wait
     */
    public long remaining();

    /**
     * The duration used for the wait initially
     * 
     * @return the initial duration of the wait
     */
    public long duration();
    
    /**
     * The expiry time 
     *
     * @return the time this wait finishes.
     */
    public long finish();

    /**
     * Whether this wait has no time limit
     * @return true if the wait never expires
     */
    public boolean isForever();
    
    /**
     * @return true if the wait has been cancelled
     */
    public boolean isCancelled();
    
    /**
     * Stop waiting and exit the wait 
     */
    public void cancel();
    
    /**
     * Add an action to be executed if the wait is cancelled
     * @param onCancel the action to push on to the stack
     */
    public void pushCancelAction( Runnable onCancel );
    
    /**
     * Remove the last added cancel runnable
     */
    public void popCancelAction( );
}
