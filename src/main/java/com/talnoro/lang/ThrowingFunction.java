package com.talnoro.lang;

/**
 * Takes one object of type F and returns one of type T, or fails with an exception of type E.
 */
public interface ThrowingFunction<F, T, E extends Exception> {
	T apply(F from) throws E;
}
