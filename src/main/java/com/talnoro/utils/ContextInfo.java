/*
 * Key-value store shared between components. After each accepted write it notifies every listener,
 * passing itself and the changed key.
 */
package com.talnoro.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Used to provide context specific information to be used by other 
 * plug ins in the current context
 */
public final class ContextInfo {
	private final Map<String,Object> m_map = new HashMap<String,Object>();
	/**
	 * The copy-on-write set ignores duplicate listeners. It also lets a listener add or remove
	 * listeners during a notification without disturbing the loop.
	 */
	private final Collection<ContextInfoListener> m_listeners = new CopyOnWriteArraySet<ContextInfoListener>();

	/**
	 * Add a listener, ignoring null
	 */
	public void addContextInfoListener( ContextInfoListener cil) {
		if ( cil != null) {
			m_listeners.add(cil);
		}
	}
	
	/**
	 * Remove a listener
	 */
	public void removeContextInfoListener( ContextInfoListener cil) {
		m_listeners.remove(cil);
	}
	
	private void fireContextAttributeChanged( String key) {
		for ( ContextInfoListener info : m_listeners) {
			info.contextAttributeChanged(this, key);
		}
	}
	
	public void setAttribute( String key, Object value) {
		// A null or empty key is ignored and fires nothing. A null value is stored and still fires
		// a change.
		if ( key != null && key.length() > 0) {
			m_map.put( key, value);
			fireContextAttributeChanged(key);
		}
	}

	public Object getAttribute( String key) {
		return m_map.get(key);
	}
}
