package com.talnoro.utils;

import java.util.Map;
import java.util.Set;

public interface Map3<K1, K2, K3, V> extends Map<K1,Map2<K2,K3,V>> {

    /**
     * remove the mappings
     * @param k1
     * @param k2
     * @return the previous mappings or <code>null</code> if the keys did not exist.
     */
    Map<K3, V> remove2(K1 k1, K2 k2);

    /**
     * Get the mappings for the given keys.
     *
     * @param k1
     * @param k2
     */
    Map<K3, V> get(K1 k1, K2 k2);

    /**
     * Put a mapping in place.
     *
     * @param k1
     * @param k2
     * @param value
     */
    Map<K3, V> put(K1 k1, K2 k2, Map<K3, V> value);

    Set<K2> keySet(K1 k1);
}
