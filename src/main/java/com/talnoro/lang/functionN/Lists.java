/*
 * Static list entry points that forward each call to the shared ListOps instance. Results are new
 * LinkedLists built by its folds rather than views of the input. The explicit type arguments on
 * get select the element type A and result type T for that call.
 */
package com.talnoro.lang.functionN;

import com.talnoro.lang.Predicate;
import com.talnoro.utils.PairValue;

import java.util.Collection;
import java.util.List;

/**
 * Functional-style operations over lists.
 */
public abstract class Lists {
	
	/**
	 * fn receives the element first and the running value second.
	 */
	public static <A, T> T foldLeft(List<A> list, T startValue, Function2<? super A, ? super T, ? extends T> fn) {
	  return ListOps.<A, T>get().foldLeft(list, startValue, fn);
	}
	
	public static <A, T> T foldRight(List<A> list, T startValue, Function2<? super A, ? super T, ? extends T> fn) {
		return ListOps.<A, T>get().foldRight(list, startValue, fn);
	}
	
	public static <A, T> List<T> map(List<A> list, Function1<? super A, ? extends T> fn) {
		return ListOps.<A, T>get().map(list, fn);
	}

	public static <A, T> List<T> flatMap(List<A> list, Function1<? super A, ? extends List<T> > fn) {
		return ListOps.<A, T>get().flatMap(list, fn);
	}
	
	public static <A> List<A> reverse(List<A> list) {
		return ListOps.<A, A>get().internalReverse(list);
	}
	
	/**
	 * Throws IllegalArgumentException on an empty list, and fn first sees a null accumulator.
	 */
	public static <A, T> T reduce(List<A> list, Function2<? super A, ? super T, ? extends T> fn) {
		return ListOps.<A, T>get().reduce(list, fn);
	}

	/**
	 * Keeps elements for which predicate is true, in their original order.
	 */
	public static <A> List<A> filter(List<A> list, Function1<? super A, Boolean> predicate) {
		return ListOps.<A, A>get().filter(list, predicate);
	}
	
	public static <A> List<A> filter(List<A> list, Predicate<? super A> predicate) {
		return ListOps.<A, A>get().filter(list, predicate);
	}
	
	/**
	 * Returns null for an empty list.
	 */
	public static <A> A head(List<A> list) {
		return ListOps.<A, A>get().head(list);
	}

	/**
	 * An empty input is returned itself; otherwise a new list without the first element.
	 */
	public static <A> List<A> tail(List<A> list) {
		return ListOps.<A, A>get().internalTail(list);
	}

	/**
	 * Returns false for an empty list and stops at the first match.
	 */
	public static <A>  boolean exists(List<A> list, Function1<? super A, Boolean> predicate) {
		return ListOps.<A, A>get().exists(list, predicate);
	}
	
	public static <A> boolean exists(List<A> list, Predicate<? super A> predicate) {
		return ListOps.<A, A>get().exists(list, predicate);
	}

	/**
	 * Returns true for an empty list and stops at the first failure.
	 */
	public static <A> boolean forAll(List<A> list, Function1<? super A, Boolean> predicate) {
		return ListOps.<A, A>get().forAll(list, predicate);
	}

	public static <A> boolean forAll(List<A> list, Predicate<? super A> predicate) {
		return ListOps.<A, A>get().forAll(list, predicate);
	}
	
	public static <A> void forEach(List<A> list, Function1<? super A, Void> fn) {
		ListOps.<A, A>get().forEach(list, fn);
	}
	
	/**
	 * Returns a new list of first's elements followed by second's, and first is unchanged.
	 */
	public static <A> List<A> add(List<A> first, Collection<? extends A> second) {
		return ListOps.<A, A>get().add(first, second);
	}
	
	/**
	 * Elements equal to any matched element are left out of the second list.
	 */
	public static <A> PairValue<List<A>, List<A>> partition(List<A> list, Function1<? super A, Boolean> predicate) {
		return ListOps.<A, A>get().partition(list, predicate);
	}
	
}
