/*
 * Shows only the entries of an array cursor whose name equals a given name, ignoring case. It
 * records their indexes once at construction and maps its own positions onto that cursor, whose
 * position it shares.
 */
package com.talnoro.utils.http;

import java.util.ArrayList;
import java.util.List;

public class FilteredNameValueCursor<E> extends NameValueCursor {

	private final NameValueArrayCursor<E> cursor;
	private final List<Integer> selected = new ArrayList<>();

	public FilteredNameValueCursor(NameValueArrayCursor<E> cursor, String name) {
		this.cursor = cursor;
		int i = 0;
		cursor.reset();
		while (cursor.next()) {
			if (name.equalsIgnoreCase(cursor.getName())) selected.add(i);
			++i;
		}
		cursor.reset();
	}

	@Override
	public boolean moveTo(int i) {
		// For example, headers A,B,a filtered by "a" give selected [0,2], so moveTo(1) moves the
		// wrapped cursor to 2; out of range, the wrapped cursor is moved out of range as well.
		if (super.moveTo(i)) {
			return this.cursor.moveTo(selected.get(i));
		} else if (afterLast()) {
			return this.cursor.moveTo(this.cursor.size());
		} else {
			return this.cursor.reset();
		}
	}

	@Override
	public int size() {
		return selected.size();
	}

	@Override
	public String getName() {
		return this.cursor.getName();
	}

	@Override
	public String getValue() {
		return this.cursor.getValue();
	}
}
