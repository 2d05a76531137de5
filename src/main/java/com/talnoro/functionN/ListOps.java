/*
 * List flavour of CollectionOps that builds LinkedList results and shares one stateless instance.
 */
package com.talnoro.functionN;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ListOps<A, T> extends CollectionOps<A, T, List<A>, List<T>> {

	/**
	 * The raw instance holds no state, so one object can be cast to any type arguments.
	 */
	private static final ListOps INSTANCE = new ListOps();

	private ListOps() {
		super();
	}

	@SuppressWarnings("unchecked")
	static <X, Z> ListOps<X, Z> get() {
		return INSTANCE;
	}

	@Override
	protected List<A> internalReverse(final List<A> list) {
		// Reverses a copy, so the caller's list is unchanged.
		final List<A> copy = makeNewSource(list);
		Collections.reverse(copy);
		return copy;
	}

	@Override
	protected List<A> internalTail(final List<A> list) {
		// Returns a subList view backed by the given list; an empty list is returned as is.
		return list.isEmpty() ? list : list.subList(1, list.size());
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <P, Q extends Collection<P>> Q makeNew() {
		return (Q)new LinkedList<P>();
	}
}
