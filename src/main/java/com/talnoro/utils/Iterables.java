package com.talnoro.utils;

import java.util.Collection;
import java.util.Iterator;

import com.google.common.base.Predicate;

/**
 * Helpers over Iterable.
 */
public final class Iterables {

	private Iterables() {
	}

	/**
	 * @return the first item, or null when there is none
	 */
	public static <T> T getFirst(Iterable<? extends T> iterable) {
		Iterator<? extends T> iterator = iterable.iterator();
		return iterator.hasNext() ? iterator.next() : null;
	}

	/**
	 * Adds each item that the predicate accepts to dest.
	 *
	 * @return dest
	 */
	public static <T, C extends Collection<? super T>> C filter(Iterable<? extends T> iterable, Predicate<? super T> predicate, C dest) {
		for (T item : iterable) {
			if (predicate.apply(item)) {
				dest.add(item);
			}
		}
		return dest;
	}
}
