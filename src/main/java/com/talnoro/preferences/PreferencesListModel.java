package com.talnoro.preferences;

import com.talnoro.preferences.api.IPreferencesEditor;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Stores a list of Preferences classes
 */
public class PreferencesListModel 
implements ListModel {
	private final ArrayList<ListDataListener> m_listeners = new ArrayList<ListDataListener>();
	private final ArrayList<IPreferencesEditor> m_preferences= new ArrayList<IPreferencesEditor>();
	
	public PreferencesListModel() {
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize() { return m_preferences.size(); }

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public Object getElementAt(int index) {
		return m_preferences.get(index);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
	 */
	public void addListDataListener(ListDataListener l) {
		if (!m_listeners.contains(l)) {
			m_listeners.add(l);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
	 */
	public void removeListDataListener(ListDataListener l) {
		m_listeners.remove(l);
	}
	
	/**
	 * Tell all listeners that the contents have changed
	 * @param e the associated {@link ListDataEvent}
	 */
	protected void fireContentsChanged(ListDataEvent e) {
		Iterator it = m_listeners.iterator();
		while ( it.hasNext() ) {
			ListDataListener listener = (ListDataListener)it.next();
			listener.contentsChanged(e);
		}
	}

	/**
	 * Tell all listeners that a new item has been added
	 * @param e the associated {@link ListDataEvent}
	 */
	protected void fireIntervalAdded(ListDataEvent e) {
		Iterator it = m_listeners.iterator();
		while ( it.hasNext() ) {
			ListDataListener listener = (ListDataListener)it.next();
			listener.intervalAdded(e);
		}
	}

	/**
	 * Tell all listeners that an item has been removed
	 * @param e the associated {@link ListDataEvent}
	 */
	protected void fireIntervalRemoved(ListDataEvent e) {
		Iterator it = m_listeners.iterator();
		while ( it.hasNext() ) {
			ListDataListener listener = (ListDataListener)it.next();
			listener.intervalRemoved(e);
		}
	}
	
	/**	
	 * Add a new preference to our list
	 * @param preference the preference to add
	 */
	public void addPreferences(IPreferencesEditor preference) {
		int insert = m_preferences.size();
		m_preferences.add( insert, preference );
		ListDataEvent event = new ListDataEvent( this, ListDataEvent.INTERVAL_ADDED, insert, insert );
		fireIntervalAdded( event );
	}
	
	/**
	 * Returns the {@link IPreferencesEditor} at the given index
	 * @param index the index to return
	 * @return the Preferences class at the given index
	 */
	public IPreferencesEditor getPreference(int index) {
		return (IPreferencesEditor) getElementAt(index);
	}
}
