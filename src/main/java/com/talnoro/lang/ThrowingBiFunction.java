package com.talnoro.lang;

/**
 * Takes objects of types A and B and returns one of type R, or fails with an exception of type E.
 */
public interface ThrowingBiFunction<A, B, R, E extends Exception> {
	R apply(A a, B b) throws E;
}
