/*
 * Declares a two-way conversion between types. The type parameters are listed target first, so
 * forward takes an S and returns a T.
 */
package com.talnoro.utils;

/**
 * Used to alias one type to another type, e.g., during user interface
 * processing.  At very least this should be used to convert from a
 * domain object to something the UI could use such as a String.
 *
 * @param <T> the target type (say, object)
 * @param <S> the source alias type (say, string)
 *
 */
public interface Alias<T,S> {
	T forward(S source);
	S reverse(T target);
}
