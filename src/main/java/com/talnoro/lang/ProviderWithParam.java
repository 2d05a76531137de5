package com.talnoro.lang;

/**
 * Supplies a value of type T made from the parameters that the caller passes.
 */
public interface ProviderWithParam<T> {
	T get(Object... params);
}
