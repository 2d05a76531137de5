package com.talnoro.lang;

/**
 * Visits each item that a walk over a structure hands it.
 */
public interface Visitor<T> {
	void visit(T item);
}
