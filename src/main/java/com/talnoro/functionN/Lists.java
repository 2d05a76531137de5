/*
 * Static entry points for list operations, mostly delegating to the shared ListOps instance, whose
 * results are new LinkedLists.
 */
package com.talnoro.functionN;

import com.talnoro.utils.PairValue;
import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.util.Collection;
import java.util.List;

public abstract class Lists {

	public static <A, T> T foldLeft(final List<A> list, final T startValue, final Function<PairValue<A, T>, T> fn) {
		return ListOps.<A, T>get().foldLeft(list, startValue, fn);
	}

	public static <A, T>  T foldRight(final List<A> list, final T startValue, final Function<PairValue<A, T>, T> fn) {
		return ListOps.<A, T>get().foldRight(list, startValue, fn);
	}

	public static <A, T> List<T> map(final List<A> list, final Function<? super A, ? extends T> fn) {
		// Delegates to Guava's Lists.transform, which returns a lazy view applying fn on access,
		// unlike the copied results of the other operations.
		return com.google.common.collect.Lists.transform(list, fn);
	}

	public static <A, T> List<T> flatMap(final List<A> list, final Function<? super A, ? extends List<T>> fn) {
		return ListOps.<A, T>get().flatMap(list, fn);
	}

	public static <A> List<A> reverse(final List<A> list) {
		// Returns a reversed copy and leaves the argument unchanged.
		return ListOps.<A, A>get().internalReverse(list);
	}

	public static <A, T> T reduce(final List<A> list, final Function<PairValue<A, T>, T> fn) {
		// Throws IllegalArgumentException on an empty list; fn first receives the head with a null
		// running value.
		return ListOps.<A, T>get().reduce(list, fn);
	}

	public static <A> List<A> filter(final List<A> list, final Function<? super A, Boolean> predicate) {
		return ListOps.<A, A>get().filter(list, predicate);
	}

    public static <A> List<A> filter(final List<A> list, final Predicate<? super A> predicate) {
        return ListOps.<A, A>get().filter(list, predicate);
    }

	public static <A> A head(final List<A> list) {
		// Null for an empty list.
		return ListOps.<A, A>get().head(list);
	}

	public static <A> List<A> tail(final List<A> list) {
		// A subList view of the argument, or the same list when empty.
		return ListOps.<A, A>get().internalTail(list);
	}

	public static <A> boolean exists(final List<A> list, final Function<? super A, Boolean> predicate) {
		return ListOps.<A, A>get().exists(list, predicate);
	}

    public static <A>  boolean exists(final List<A> list, final Predicate<? super A> predicate) {
        return ListOps.<A, A>get().exists(list, predicate);
    }

	public static <A> boolean forAll(final List<A> list, final Function<? super A, Boolean> predicate) {
		return ListOps.<A, A>get().forAll(list, predicate);
	}

    public static <A> boolean forAll(final List<A> list, final Predicate<? super A> predicate) {
        return ListOps.<A, A>get().forAll(list, predicate);
    }

	public static <A> void forEach(final List<A> list, final Function<? super A, Void> fn) {
		ListOps.<A, A>get().forEach(list, fn);
	}

	public static <A> List<A> add(final List<A> first, final Collection<? extends A> second) {
		// A new list holding first's members followed by second's.
		return ListOps.<A, A>get().add(first, second);
	}

	public static <A>  PairValue<List<A>, List<A>> partition(final List<A> list, final Function<? super A, Boolean> predicate) {
		// First holds the matching members, second the rest, with any member equal to a matching
		// one removed.
		return ListOps.<A, A>get().partition(list, predicate);
	}
}
