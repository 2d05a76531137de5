/*
 * A menu entry bound to one NodeAction: it mirrors the action's enabled flag through state-change
 * events and reports clicks to the group as selection events. The action's listener set keeps
 * holding the item until removeListener is called.
 */
package com.talnoro.node;

import com.talnoro.utils.genericGUI.menu.ExpandingMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A menu item that represents the state of the action and
 * relays action messages back into the scheme.
 */
public class NodeActionMenuItem extends ExpandingMenuItem implements NodeActionListener, ListeningNodeActionComponent {

  private final NodeAction m_action;
  private final NodeActionGroup m_actions;

  public NodeActionMenuItem(NodeAction action, NodeActionGroup actions) {
    super(action.getName(), action.getType().getIcon());
    m_actions = actions;
    m_action = action;
    m_action.addNodeActionListener(this);
    // The initial state is copied here because the listener only catches later changes.
    setEnabled(m_action.isEnabled());
    addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        m_actions.fireActionSelected(NodeActionMenuItem.this, m_action);
      }
    });
  }

  /**
   * @return the same String as getName.
   */
  @Override
  public String toString() {
    return m_action.getName();
  }

  @Override
  public void actionPerformed(NodeActionEvent e) {
    // Selection events are ignored; only state changes update the item.
    if (e.getEventID() == NodeActionEvent.ACTION_STATE_CHANGED) {
      setEnabled(e.getAction().isEnabled());
    }
  }

  @Override
  public void removeListener() {
    m_action.removeNodeActionListener(this);
  }
}
