/*
 * Holds the listeners of a node model and broadcasts structure, selection, expansion and
 * reinitialise events to them. A suppress flag mutes every event except removals. Selection events
 * skip the listener that caused them and are wrapped in a sync(false)/sync(true) pair for each
 * listener. A reinitialise request is either carried out at once or left as a waiting flag for
 * listeners that defer it.
 */
package com.talnoro.treemodel;

import java.util.ArrayList;

import javax.swing.tree.TreeNode;

public abstract class AbstractNodeModel implements NodeModel
{
  private final ArrayList m_listeners = new ArrayList();
  /**
   * While true, events are dropped rather than queued, so listeners must be brought up to date by
   * other means after it is cleared.
   */
  private boolean m_suppressFires = false;

  public void fireNodesAdded(int[] indexes, TreeNode[] nodes)
  {
    NodeModelListener listener;
    int i;

    if (!isSuppressFires())
    {
      // The size is read again on each pass, so a listener added during a fire is called in the
      // same pass.
      for (i=0; i<m_listeners.size(); i++)
      {
        listener = (NodeModelListener) m_listeners.get(i);
        listener.nodesAdded(indexes, nodes);
      }
    }
  }

  public void fireNodesRemoved(int[] indexes, TreeNode[] removedNodes)
  {
    NodeModelListener listener;
    int i;

    // Ignores the suppress flag, so removals always reach listeners.
    for (i=0; i<m_listeners.size(); i++)
    {
      listener = (NodeModelListener) m_listeners.get(i);
      listener.nodesRemoved(indexes, removedNodes);
    }
  }
  
  public void fireNodeModelReset()
  {
    NodeModelListener listener;
    int i;

    if (!isSuppressFires())
    {
      for (i=0; i<m_listeners.size(); i++)
      {
        listener = (NodeModelListener) m_listeners.get(i);
        listener.nodeModelReset();
      }
    }
  }

  public void fireNodeSelectionsAdded(int[] indexes, TreeNode[] selectedNodes,
                                      Object source)
  {
    NodeModelListener listener;
    int i;

    if (!isSuppressFires())
    {
      for (i=0; i<m_listeners.size(); i++)
      {
        listener = (NodeModelListener) m_listeners.get(i);
        // Compared by identity: with listeners A, B and C and source B, only A and C are told.
        if (source==null || listener!=source)
        {
          // Each listener gets its own false-then-true pair around the change, not one pair for
          // the whole broadcast.
          listener.nodeSelectionsSync(false);
          listener.nodeSelectionsAdded(indexes, selectedNodes);
          listener.nodeSelectionsSync(true);
        }
      }
    }
  }

  public void fireNodeSelectionsCleared(Object source)
  {
    NodeModelListener listener;
    int i;

    if (!isSuppressFires())
    {
      for (i=0; i<m_listeners.size(); i++)
      {
        listener = (NodeModelListener) m_listeners.get(i);
        if (source==null || listener!=source)
        {
          listener.nodeSelectionsSync(false);
          listener.nodeSelectionsCleared();
          listener.nodeSelectionsSync(true);
        }
      }
    }
  }

  public void fireNodeExpandAll(DefaultGUINode node)
  {
    NodeModelListener listener;
    int i;

    if (!isSuppressFires())
    {
      for (i=0; i<m_listeners.size(); i++)
      {
        listener = (NodeModelListener) m_listeners.get(i);
        listener.nodeExpandAll(node);
      }
    }
  }

  public void fireNodeCollapseAll(DefaultGUINode node)
  {
    NodeModelListener listener;
    int i;

    if (!isSuppressFires())
    {
      for (i=0; i<m_listeners.size(); i++)
      {
        listener = (NodeModelListener) m_listeners.get(i);
        listener.nodeCollapseAll(node);
      }
    }
  }

  public void fireNodeStructureChanged(DefaultGUINode node)
  {
    NodeModelListener listener;
    int i;

    if (!isSuppressFires())
    {
      for (i=0; i<m_listeners.size(); i++)
      {
        listener = (NodeModelListener) m_listeners.get(i);
        listener.nodeStructureChanged(node);
      }
    }
  }

  public void fireNodeChanged(DefaultGUINode node)
  {
    NodeModelListener listener;
    int i;

    if (!isSuppressFires())
    {
      for (i=0; i<m_listeners.size(); i++)
      {
        listener = (NodeModelListener) m_listeners.get(i);
        listener.nodeChanged(node);
      }
    }
  }

  public void fireReinitialiseFromNodeModel()
  {
    NodeModelListener listener;
    int i;

    if (!isSuppressFires())
    {
      for (i=0; i<m_listeners.size(); i++)
      {
        listener = (NodeModelListener) m_listeners.get(i);
        // Deferring listeners only get the waiting flag and must reinitialise later themselves.
        if (listener.doesWaitToReinitialise())
        {
          listener.setWaitingToReinitialise(true);
        }
        else
        {
          listener.reinitialiseFromNodeModel();
        }
      }
    }
  }

  public boolean isSuppressFires()
  {
    return m_suppressFires;
  }

  public void setSuppressFires(boolean suppressFires)
  {
    this.m_suppressFires = suppressFires;
  }

  public void reinitialiseViews()
  {
    // Goes through fireReinitialiseFromNodeModel, so nothing happens while fires are suppressed.
    fireReinitialiseFromNodeModel();
  }

  public void addNodeModelListener(NodeModelListener listener)
  {
    // Duplicate registrations, judged by equals, are ignored.
    if (!m_listeners.contains(listener))
      m_listeners.add(listener);
  }

  public void removeNodeModelListener(NodeModelListener listener)
  {
    m_listeners.remove(listener);
  }
}
