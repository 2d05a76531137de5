/*
 * A label that acts as a tri-state checkbox. It holds one of the int state constants, shows a
 * matching icon loaded from ICON_PATH, and toggles on a mouse press or when space is typed while
 * it has focus. Each toggle sets the new state and then notifies item listeners, but setState
 * alone fires nothing. While not editable, toggles are ignored and the disabled icons are used.
 */
package com.talnoro.utils.genericGUI.threestatebutton;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class ThreeStateButton extends JLabel implements ItemSelectable {

	public static final String ICON_PATH = "com/talnoro/utils/genericGUI/threestatebutton/";
	
	public static final String ALLSELECTED_ICON = "allselected.gif";
	public static final int ALLSELECTED = 0;

	public static final String PARTIALLYSELECTED_ICON = "partiallyselected.gif";
	public static final int PARTIALLYSELECTED = 1;

	public static final String UNSELECTED_ICON = "unselected.gif";
	public static final int UNSELECTED = 2;

	/**
	 * The initial state. setState leaves the icon null for this or any unknown value, and a toggle
	 * from it goes to ALLSELECTED.
	 */
	public static final int NOTVALID = 3;
	
	public static final String DISABLED_SELECTED_ICON = "selecteddisabled.gif";
	public static final String DISABLED_UNSELECTED_ICON = "notselecteddisabled.gif";
	private int m_state = NOTVALID;
	
	private List<ItemListener> m_itemListeners = null;
	
	private boolean m_editable = true;
	
	public ThreeStateButton() {
		super();

		setHorizontalAlignment(SwingConstants.CENTER);

		m_itemListeners = new ArrayList<ItemListener>();
		
		this.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				// Toggling happens on press, not click, so a press that is then dragged away still
				// changes the state.
				X_toggleState();
				super.mousePressed(e);
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
			}
			
		});
		
        KeyStroke space = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        getInputMap(JComponent.WHEN_FOCUSED).put(space, "space");
        getActionMap().put("space", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				X_toggleState();
			}
        	
        });
	}
	
	public int getState() {
		return m_state;
	}
	
	/**
	 * Editability is read only here, so setEditable alone leaves the old icon; call setState again
	 * to refresh it.
	 */
	public void setState(int state) {
		m_state = state;
		
		Icon icon = null;
		switch (state) {
			case ALLSELECTED:
				if (isEditable()) {
					icon = GeneralGUIUtils.getIcon(ICON_PATH + ALLSELECTED_ICON);
				} else {
					icon = GeneralGUIUtils.getIcon(ICON_PATH + DISABLED_SELECTED_ICON);
				}
				break;
			case PARTIALLYSELECTED:
				if (isEditable()) {
					icon = GeneralGUIUtils.getIcon(ICON_PATH + PARTIALLYSELECTED_ICON);
				} else {
					// Partial selection has no disabled icon of its own and shows the disabled
					// selected one.
					icon = GeneralGUIUtils.getIcon(ICON_PATH + DISABLED_SELECTED_ICON);
				}
				break;
			case UNSELECTED:
				if (isEditable()) {
					icon = GeneralGUIUtils.getIcon(ICON_PATH + UNSELECTED_ICON);
				} else {
					icon = GeneralGUIUtils.getIcon(ICON_PATH + DISABLED_UNSELECTED_ICON);
				}
				break;
		}
		
		setIcon(icon);
	}
	
	public void setEditable(boolean editable) {
		m_editable = editable;
	}
	
	public boolean isEditable() {
		return m_editable;
	}
	
	private void X_toggleState() {
		if (!isEditable()) {
			return;
		}
		int state = getState();
        // User toggles never produce PARTIALLYSELECTED; only setState can. Example:
        // PARTIALLYSELECTED goes to UNSELECTED, then ALLSELECTED, then UNSELECTED.
        switch (state) {
		case ALLSELECTED:
			state = UNSELECTED;
			break;
		case PARTIALLYSELECTED:
			state = UNSELECTED;
			break;
		case UNSELECTED:
			state = ALLSELECTED;
			break;
		default:
			state = ALLSELECTED;
			break;
		}

        setState(state);
        fireItemEvent();
	}

	/* (non-Javadoc)
	 * @see java.awt.ItemSelectable#addItemListener(java.awt.event.ItemListener)
	 */
	public void addItemListener(ItemListener l) {
		// Duplicate registrations are ignored, so each listener is called once per toggle.
		if (!m_itemListeners.contains(l)) {
			m_itemListeners.add(l);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.ItemSelectable#removeItemListener(java.awt.event.ItemListener)
	 */
	public void removeItemListener(ItemListener l) {
		m_itemListeners.remove(l);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.ItemSelectable#getSelectedObjects()
	 */
	public Object[] getSelectedObjects() {
		return new Object[] {new Integer(getState())};
	}
	
	private void fireItemEvent() {
		for (int i = 0; i < m_itemListeners.size(); i++) {
			// Every event reports SELECTED with id 0, whatever the new state is, and carries the
			// state as an Integer item, so listeners must read the item.
			ItemEvent event = new ItemEvent(this, 0, new Integer(getState()), ItemEvent.SELECTED);
			ItemListener listener = m_itemListeners.get(i);
			listener.itemStateChanged(event);
		}
	}
	
}
