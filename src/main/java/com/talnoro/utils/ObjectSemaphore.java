/*
 * Tracks a set of objects and lets a thread wait until the set becomes empty. add, remove and
 * clear check that the caller holds this object's monitor. The removal that empties the set, or
 * any clear, wakes every waiting thread.
 */
package com.talnoro.utils;

import java.util.HashSet;

public class ObjectSemaphore
{
    private HashSet m_objects = new HashSet();

    public synchronized int getCount()
    {
        return m_objects.size();
    }

    public void add( Object o )
    {
        if (!Thread.holdsLock(this))
        {
            throw new IllegalMonitorStateException();
        }

        m_objects.add(o);
    }

    public void remove( Object o )
    {
        if (!Thread.holdsLock(this) )
        {
            throw new IllegalMonitorStateException();
        }

        m_objects.remove(o);
        if (getCount() == 0)
        {
            notifyAll();
        }
    }

    public void clear()
    {
        if (!Thread.holdsLock(this))
        {
            throw new IllegalMonitorStateException();
        }

        m_objects.clear();
        notifyAll();
    }

    /**
     * The caller must hold the monitor, as wait requires it. Returns true if objects remain after
     * the wait and false once the set is empty; an interrupt just ends the wait early, and a zero
     * timeout waits until notified.
     */
    public boolean waitForSemaphore( long timeout )
    {
        try
        {
            if (getCount() != 0)
            {
                wait(timeout);
            }
        }
        catch (InterruptedException e)
        {
        }

        if (getCount() != 0)
        {
            return true;
        }

        return false;
    }

    public synchronized Object[] getObjects()
    {
        return m_objects.toArray();
    }
}
