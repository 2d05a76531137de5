/*
 * A two-level map: each first key maps to an inner map from second key to value. Guava's
 * ForwardingConcurrentMap forwards every map operation to the ConcurrentHashMap created in the
 * constructor.
 */
package com.talnoro.utils;

import com.google.common.collect.ForwardingConcurrentMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Accepts two keys and stores them in a ConcurrentHashMap of Maps. NOTE: You cannot use null keys or values.
 */
public class ConcurrentHashMap2<K1, K2, V> extends ForwardingConcurrentMap<K1, Map<K2,V>> implements Map2<K1, K2, V> {

	private ConcurrentMap<K1, Map<K2,V>> delgate;

	/**
	 * Constructs a ConcurrentHashMap2
	 */
	public ConcurrentHashMap2() {
		this.delgate = new ConcurrentHashMap<K1, Map<K2,V>>();
	}

	@Override
	protected ConcurrentMap<K1, Map<K2,V>> delegate() {
		return this.delgate;
	}
}
