/*
 * Stores string-keyed values and passes every registered listener a Change naming the key each
 * time put stores a value. Listeners are kept in a copy-on-write set, so each one is registered
 * once. Notification iterates a snapshot, so a listener may add or remove listeners while it is
 * being called.
 */
package com.talnoro.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This is a map that allows the registration of listeners that are notified when a key is added to
 * the map, or the value for a key changes.
 */
public final class ObservableMap {
    private final Map<String, Object> m_map = new HashMap<String, Object>();
    private final Collection<MapChangeListener> m_listeners = new CopyOnWriteArraySet<MapChangeListener>();

    public void addListener(final MapChangeListener listener) {
        if ( listener != null ) {
            m_listeners.add(listener);
        }
    }

    public void removeListener(final MapChangeListener listener) {
        m_listeners.remove(listener);
    }

    private void fireContextAttributeChanged(final String key) {
        final MapChangeListener.Change change = new MapChangeListener.Change(this, key);

        for (final MapChangeListener listener : m_listeners) {
            listener.onChanged(change);
        }
    }

    /**
     * Null or empty keys are ignored with no notification. Any other key notifies even when the
     * value is unchanged, and only after the value is stored, so a listener can read it back with
     * get.
     */
    public void put(final String attribute, final Object value) {
        if (attribute != null && attribute.length() > 0) {
            m_map.put( attribute, value );
            fireContextAttributeChanged(attribute);
        }
    }

    public Object get (final String attribute) {
        return m_map.get(attribute);
    }
}
