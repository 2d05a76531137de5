/*
 * Keeps one NodeAction per action type and two notification paths. processActions sets each
 * action's enabled flag from a node's supported types, which reaches each action's own listeners,
 * while fireActionSelected sends ACTION_SELECTED events to the group's listener. Menu items built
 * from these actions call fireActionSelected when clicked, so the group listener learns which
 * action was chosen and which component sent it.
 */
package com.talnoro.node;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A collection of available actions for nodes in a specified
 * tree.
 */
public class NodeActionGroup {

  /**
   * Holds at most one listener after setNodeActionListener, since that method clears the set
   * before adding.
   */
  private final Set<NodeActionListener> m_listeners = new HashSet<>();

  /**
   * EnumMap iterates in the enum's declared order, so processActions visits actions in that order.
   */
  private final Map<NodeActionType, NodeAction> m_actionMap = new EnumMap<>(NodeActionType.class);

  /**
   * Every action starts disabled because the one-argument NodeAction constructor passes false, so
   * processActions has to run before any action is enabled.
   */
  public NodeActionGroup() {
    m_actionMap.put(NodeActionType.ADD_CHILD, new NodeAction(NodeActionType.ADD_CHILD));
    m_actionMap.put(NodeActionType.ADD_SIBLING, new NodeAction(NodeActionType.ADD_SIBLING));
    m_actionMap.put(NodeActionType.INSERT_SIBLING, new NodeAction(NodeActionType.INSERT_SIBLING));
    m_actionMap.put(NodeActionType.DELETE, new NodeAction(NodeActionType.DELETE));
    m_actionMap.put(NodeActionType.EDIT, new NodeAction(NodeActionType.EDIT));
    m_actionMap.put(NodeActionType.VIEW, new NodeAction(NodeActionType.VIEW));
    m_actionMap.put(NodeActionType.MOVE_DOWN, new NodeAction(NodeActionType.MOVE_DOWN));
    m_actionMap.put(NodeActionType.MOVE_UP, new NodeAction(NodeActionType.MOVE_UP));
    m_actionMap.put(NodeActionType.COPY, new NodeAction(NodeActionType.COPY));
    m_actionMap.put(NodeActionType.CUT, new NodeAction(NodeActionType.CUT));
    m_actionMap.put(NodeActionType.PASTE, new NodeAction(NodeActionType.PASTE));
    m_actionMap.put(NodeActionType.EXPAND_ALL, new NodeAction(NodeActionType.EXPAND_ALL));
    m_actionMap.put(NodeActionType.COLLAPSE_ALL, new NodeAction(NodeActionType.COLLAPSE_ALL));
    m_actionMap.put(NodeActionType.MOVE, new NodeAction(NodeActionType.MOVE));
    m_actionMap.put(NodeActionType.QUICK_TAG, new NodeAction(NodeActionType.QUICK_TAG));
    m_actionMap.put(NodeActionType.QUICK_TAG_FULL, new NodeAction(NodeActionType.QUICK_TAG_FULL));
    m_actionMap.put(NodeActionType.CLEAR_CONTENTS, new NodeAction(NodeActionType.CLEAR_CONTENTS));
    m_actionMap.put(NodeActionType.MOVE_TO_NEXT_DIFF, new NodeAction(NodeActionType.MOVE_TO_NEXT_DIFF));
    m_actionMap.put(NodeActionType.MOVE_TO_PREVIOUS_DIFF, new NodeAction(NodeActionType.MOVE_TO_PREVIOUS_DIFF));
    m_actionMap.put(NodeActionType.VIEW, new NodeAction(NodeActionType.VIEW));

    // comparisons actions
    m_actionMap.put(NodeActionType.REPAIR_DISABLE_FIELD_VALIDATION, new NodeAction(NodeActionType.REPAIR_DISABLE_FIELD_VALIDATION));
    m_actionMap.put(NodeActionType.REPAIR_ENABLE_FIELD_VALIDATION, new NodeAction(NodeActionType.REPAIR_ENABLE_FIELD_VALIDATION));
    m_actionMap.put(NodeActionType.REPAIR_DISABLE_FIELD_FILTER, new NodeAction(NodeActionType.REPAIR_DISABLE_FIELD_FILTER));
    m_actionMap.put(NodeActionType.REPAIR_ENABLE_FIELD_FILTER, new NodeAction(NodeActionType.REPAIR_ENABLE_FIELD_FILTER));
    m_actionMap.put(NodeActionType.REPAIR_OVERWRITE_EXPECTED_FIELD, new NodeAction(NodeActionType.REPAIR_OVERWRITE_EXPECTED_FIELD));
    m_actionMap.put(NodeActionType.REPAIR_REPLACE_WITH_REGEX_MATCH, new NodeAction(NodeActionType.REPAIR_REPLACE_WITH_REGEX_MATCH));
  }

  /**
   * Gets the current Action of the specified type.
   */
  public NodeAction getAction(NodeActionType type) {
    // Returns null for a type that has no entry.
    return m_actionMap.get(type);
  }
 
  /**
   * Enables each Action according to whether the node supports it;
   * each Action notifies its own listeners of the state change.
   */
  public void processActions(NodeActionSupport node) {
    // A null node leaves every action in its current state and fires nothing.
    if (node != null) {
      for (NodeAction na : m_actionMap.values()) {
        // setEnabled fires even when the flag is unchanged, so one call notifies every action's
        // listeners once.
        na.setEnabled(node.isActionSupported(na.getType()));
      }
    } else {
      return;
    }
  }

  /**
   * Replaces any previous listener, so only the latest one receives selection events.
   */
  public void setNodeActionListener(NodeActionListener listener) {
    m_listeners.clear();
    m_listeners.add(listener);
  }

  /**
   * Each event carries ACTION_SELECTED and the given source, such as the menu item that was
   * clicked.
   */
  public void fireActionSelected(Object source, NodeAction action) {
    Iterator<NodeActionListener> listeners = m_listeners.iterator();
    while (listeners.hasNext()) {
      listeners.next().actionPerformed(new NodeActionEvent(source, action, NodeActionEvent.ACTION_SELECTED));
    }
  }

}
