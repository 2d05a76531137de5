/*
 * Single-method test that decides whether a value of type T matches.
 */
package com.talnoro.lang;

public interface Predicate<T> {
	boolean matches(final T as) ;
}
