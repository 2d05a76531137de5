/*
 * Zero-argument function, returned by the curry helpers to defer a call.
 */
package com.talnoro.lang.functionN;

public interface Function0<T> {
	T apply();
}
