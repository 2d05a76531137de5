package com.talnoro.lang;

/**
 * Supplies a value of type T on demand, or fails with an exception of type E.
 */
public interface ThrowingProvider<T, E extends Exception> {
	T get() throws E;
}
