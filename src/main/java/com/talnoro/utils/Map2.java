/*
 * Two-level map: each first key leads to an inner map from second keys to values.
 */
package com.talnoro.utils;

import java.util.Map;

public interface Map2<K1, K2, V> extends Map<K1,Map<K2,V>> {
}
