/*
 * List-backed CollectionOps in which every new list is a LinkedList, reverse and tail return
 * copies, and one shared instance serves all type arguments.
 */
package com.talnoro.lang.functionN;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ListOps <A, T> extends CollectionOps <A, T, List<A>, List<T>> {

	private static final ListOps INSTANCE = new ListOps();
	
	private ListOps() {
		super();
	}
	
	/**
	 * The unchecked cast holds because the instance keeps no per-type state.
	 */
	static <X, Z> ListOps<X, Z> get() {
		return (ListOps<X, Z>) INSTANCE;
	}
	
	@Override
	protected List<A> internalReverse(List<A> list) {
		// Reverses a copy, leaving the caller's list in its original order.
		List<A> copy = makeNewSource(list);
		Collections.reverse(copy);
		return copy;
	}
	
	@Override
	protected List<A> internalTail(List<A> list) {
		// An empty list is returned as is, not copied.
		return list.isEmpty() ? list :  makeNewSource(list.subList(1, list.size()));
	}

	@Override
	protected <P, Q extends Collection<P>> Q makeNew() {
		return (Q) new LinkedList<P>();
	}

}
