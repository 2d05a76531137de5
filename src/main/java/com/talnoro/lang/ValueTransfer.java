package com.talnoro.lang;

/**
 * Reads and writes a value of type T held somewhere else, such as in a component.
 */
public interface ValueTransfer<T> {
	T read();

	void write(T value);
}
