/*
 * Holds one action's type, display name and enabled flag, and notifies registered listeners each
 * time the flag is set.
 */
package com.talnoro.node;

import com.talnoro.common.nls.GHMessages;

import java.util.HashSet;
import java.util.Set;

/**
 * A node action describes the behaviour of an action that can be released on a node.
 * 
 */
public class NodeAction {

  private final Set<NodeActionListener> m_listeners = new HashSet<>();

  private boolean m_enabled;
  private final NodeActionType m_type;
  private final String m_name;

  public NodeAction(NodeActionType type) {
    this(type, false);
  }

  public NodeAction(NodeActionType type, boolean enabled) {
    this(null, type, enabled);
  }

  /**
   * A null type is rejected; a null name falls back to the type's toString.
   */
  public NodeAction(String name, NodeActionType type, boolean enabled) {
    if (type == null) {
      throw new IllegalArgumentException(GHMessages.NodeAction_cannotCreateNodeActException);
    } else {
      m_type = type;
      m_enabled = enabled;
      m_name = name != null ? name : m_type.toString();
    }
  }

  public String getName() {
    return m_name;
  }

  public NodeActionType getType() {
    return m_type;
  }

  public boolean isEnabled() {
    return m_enabled;
  }

  /**
   * Fires even when the value does not change, so listeners see every call.
   */
  public void setEnabled(boolean enabled) {
    m_enabled = enabled;
    fireActionStateChanged(this, this);
  }

  public void addNodeActionListener(NodeActionListener listener) {
    m_listeners.add(listener);
  }

  public void removeNodeActionListener(NodeActionListener listener) {
    m_listeners.remove(listener);
  }

  /**
   * A new ACTION_STATE_CHANGED event is built for each listener; the listeners sit in a HashSet,
   * so one added twice is notified once and the order is not fixed.
   */
  public void fireActionStateChanged(Object source, NodeAction action) {
    for ( NodeActionListener l : m_listeners) {
      l.actionPerformed(new NodeActionEvent(source, action, NodeActionEvent.ACTION_STATE_CHANGED));
    }
  }
}
