/*
 * Cursor over a fixed array; subclasses only say how to read a name and a value from one element,
 * and positions come from the base cursor.
 */
package com.talnoro.utils.http;

public abstract class NameValueArrayCursor<E> extends NameValueCursor {

	private final E[] elements;

	protected NameValueArrayCursor(E[] elements) {
		this.elements = elements;
	}

	protected abstract String nameFor(E element);

	protected abstract String valueFor(E element);

	@Override
	public int size() {
		return elements.length;
	}

	@Override
	public String getName() {
		// Out of range, including before the first next(), the getters return null instead of
		// indexing the array.
		return inRange() ? nameFor(currentElement()) : null;
	}

	@Override
	public String getValue() {
		return inRange() ? valueFor(currentElement()) : null;
	}

	private E currentElement() {
		return elements[getPosition()];
	}

	public NameValueCursor filter(String name) {
		return new FilteredNameValueCursor<E>(this, name);
	}

}
