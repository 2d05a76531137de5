/*
 * Keeps a list of provider listeners and broadcasts node arrivals and processing start and stop to
 * them in the order they were registered. startProcessing and stopProcessing are synchronized
 * wrappers around the subclass hooks. The hooks themselves fire nothing; the subclass calls the
 * fire methods.
 */
package com.talnoro.treemodel;

import com.talnoro.utils.throwable.SubscriberException;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractNodeDataProvider implements NodeDataProvider
{
   /**
    * Listeners must not register or unregister during a fire, since the iterator would throw
    * ConcurrentModificationException.
    */
   private final ArrayList m_listeners = new ArrayList();

   public void fireNodeReceived(DefaultGUINode node)
   {
      for (Iterator i=m_listeners.iterator(); i.hasNext();)
      {
         NodeDataProviderListener listener = (NodeDataProviderListener) i.next();
         listener.onNode(node);
      }
   }

   public void fireProcessingStarted()
   {
      for (Iterator i=m_listeners.iterator(); i.hasNext();)
      {
         NodeDataProviderListener listener = (NodeDataProviderListener) i.next();
         listener.processingStarted();
      }
   }

   public void fireProcessingStopped()
   {
      for (Iterator i=m_listeners.iterator(); i.hasNext();)
      {
         NodeDataProviderListener listener = (NodeDataProviderListener) i.next();
         listener.processingStopped();
      }
   }

   public void addNodeDataProviderListener(NodeDataProviderListener listener)
   {
      // A listener already present, judged by equals, is not added twice.
      if (!m_listeners.contains(listener))
         m_listeners.add(listener);
   }

   public void removeNodeDataProviderListener(NodeDataProviderListener listener)
   {
      m_listeners.remove(listener);
   }

   /**
    * Synchronizing on this keeps a start and a stop from running at the same time.
    */
   public synchronized void startProcessing()  throws SubscriberException
   {
      startProvider();
   }

   public synchronized void stopProcessing()
   {
      stopProvider();
   }

   protected abstract void startProvider() throws SubscriberException;
   protected abstract void stopProvider();
}
