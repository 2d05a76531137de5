/*
 * Unbounded FIFO queue whose consumers block until an element arrives or the queue is closed. The
 * m_elements list's monitor guards all state: enqueue appends and wakes one waiter, dequeue waits
 * while the list is empty, and close wakes every waiter. A key from createDequeueKey lets another
 * thread cancel one consumer by interrupting its waiting thread.
 */
package com.talnoro.utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BlockingQueue<T> {
  public static class DequeueKey {
    private Thread            m_dequeueThread = null;
    private boolean           m_isCancelled = false;
    private final Object      m_syncObj;

    private DequeueKey(final Object f_syncObj) { m_syncObj = f_syncObj; }
   
    private void setThread() { m_dequeueThread = Thread.currentThread(); }
    private void reset() { m_dequeueThread = null; m_isCancelled = false; }
    /**
     * Reading the flag also clears it, so one cancel aborts at most one dequeue.
     */
    private boolean isCancelled() { final boolean ret = m_isCancelled; m_isCancelled = false; return ret; }
   
    /**
     * Interrupts the consumer thread registered on this key, which makes a waiting dequeue throw
     * InterruptedException.
     */
    public void cancel() {
      synchronized(m_syncObj) {
        m_isCancelled = true;
        if (m_dequeueThread != null) m_dequeueThread.interrupt();
      }
    }
  }

  private final DequeueKey m_sharedDqk = new DequeueKey(null);
  private final LinkedList<T> m_elements = new LinkedList<T>();
  private boolean m_isClosed = false;

  public DequeueKey createDequeueKey() { return new DequeueKey(m_elements); }
  
  public boolean enqueue(final T f_object) {
    synchronized(m_elements) {
      if (!m_isClosed) {
        m_elements.add(f_object);
        m_elements.notify();
        return true;
      }
      else {
        // Elements offered after close are dropped, and the false result tells the caller so.
        return false;
       }
    }
  }

  public T dequeue() throws InterruptedException {
    return dequeue(m_sharedDqk);
  }

  public T dequeue(final DequeueKey dqk) throws InterruptedException {
    dqk.setThread();
    synchronized(m_elements) {
      if (dqk.isCancelled()) throw new InterruptedException("dequeue() Cancelled");
      while (m_elements.size() == 0) {
        // Closing keeps queued elements; null comes back only once the queue is both closed and
        // empty.
        if (m_isClosed) return null;
        try {
          // Registered again on each pass, as a wakeup that finds the queue empty again cleared it.
          dqk.setThread();
          m_elements.wait();
        }
        finally {
          // Clears the registered thread and the cancel flag after every wakeup, whether normal or
          // by interrupt.
          dqk.reset();
        }
      }
     
      return m_elements.removeFirst();
    }
  }
  
  public List<T> drain() {
    final ArrayList<T> elements = new ArrayList<T>(m_elements.size());
    synchronized(m_elements) {
      while(m_elements.size() > 0) {
        elements.add(m_elements.removeFirst());
      }
      return elements;
    }
  }

  public void close() {
    synchronized(m_elements) {
      m_isClosed = true;
      m_elements.notifyAll();
    }
  }
 
}
