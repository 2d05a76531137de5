package com.talnoro.utils;

import java.util.Map;
import java.util.Set;

/**
 * This is a map interface that sub-classes the standard map interface, but it
 * allows the value to map back to the key. It is possible that one value maps
 * to more than one key.
 * 
 * 
 * @param <K>
 *            the key that used the select the value.
 * @param <V>
 *            the value that the key maps to.
 */
public interface ReverseMap<K, V> extends Map<K, V> {
	/**
	 * Retrieves all the keys that are associated with the specified value. This
	 * could be an empty set if the value is not associated with any keys.
	 * 
	 * @param value
	 *            The value to test.
	 * @return The keys that map to the value.
	 */
	public Set<K> keySet(V value);

	/**
	 * Determines the containment of the value. If the value is not part of the
	 * map then <code>false</code> is returned.
	 * 
	 * @param value
	 *            The value to test.
	 * @return <code>true</code> indicates that the value is part of this
	 *         collection, <code>false</code> indicates that it is not a
	 *         member.
	 */
	@Override
	public boolean containsValue(Object value);
}
