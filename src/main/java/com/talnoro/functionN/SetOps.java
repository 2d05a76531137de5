/*
 * Set flavour of CollectionOps whose results are HashSets, so order follows hash iteration and
 * duplicates collapse.
 */
package com.talnoro.functionN;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class SetOps<A, T> extends CollectionOps<A, T, Set<A>, Set<T>> {

	private static final SetOps INSTANCE = new SetOps();

	private SetOps() {
		super();
	}

	@SuppressWarnings("unchecked")
	static <X, Z> SetOps<X, Z> get() {
		return INSTANCE;
	}

	@Override
	protected Set<A> internalReverse(final Set<A> set) {
		// foldRight on a set therefore folds in the same order as foldLeft.
		return set; // a set has no order to reverse
	}

	@Override
	protected Set<A> internalTail(final Set<A> set) {
		// An empty set is returned as is; otherwise a copy is made so the argument is unchanged.
		return set.isEmpty() ? set : makeTail(set);
	}

	private Set<A> makeTail(final Set<A> set) {
		final Set<A> newSet = makeNewSource(set);
		// Removes the first iterated member, the same one head returns, so reduce covers each
		// member exactly once.
		newSet.remove(set.iterator().next());
		return newSet;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <P, Q extends Collection<P>> Q makeNew() {
		return (Q)(new HashSet<P>());
	}
}
