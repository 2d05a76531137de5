/*
 * Static set entry points that forward each call to SetOps.get(), typed for that call by explicit
 * arguments. They use <A, T> where the result type can differ from the element type and <A, A>
 * where it cannot. No method here keeps state or adds logic of its own, so behaviour on empty
 * input, ordering and the kind of set returned all come from SetOps.
 */
package com.talnoro.lang.functionN;

import com.talnoro.lang.Predicate;
import com.talnoro.utils.PairValue;

import java.util.Collection;
import java.util.Set;

/**
 * Functional-style operations over sets.
 */
public abstract class Sets {
	
	/**
	 * The start value and fn are passed through unchanged.
	 */
	public static <A, T> T foldLeft(Set<A> set, T startValue, Function2<? super A, ? super T, ? extends T> fn) {
	  return SetOps.<A, T>get().foldLeft(set, startValue, fn);
	}
	
	public static <A, T> T foldRight(Set<A> set, T startValue, Function2<? super A, ? super T, ? extends T> fn) {
		return SetOps.<A, T>get().foldRight(set, startValue, fn);
	}
	
	/**
	 * Type arguments <A, T> let the mapped set hold a different element type from the input.
	 */
	public static <A, T> Set<T> map(Set<A> list, Function1<? super A, ? extends T> fn) {
		return SetOps.<A,T>get().map(list, fn);
	}

	/**
	 * fn must return a Set<T> for each element, matching the result type.
	 */
	public static <A, T> Set<T> flatMap(Set<A> list, Function1<? super A, ? extends Set<T> > fn) {
		return SetOps.<A, T>get().flatMap(list, fn);
	}
	
	public static <A> Set<A> reverse(Set<A> list) {
		return SetOps.<A, A>get().internalReverse(list);
	}
	
	public static <A, T> T reduce(Set<A> list, Function2<? super A, ? super T, ? extends T> fn) {
		return SetOps.<A, T>get().reduce(list, fn);
	}

	public static <A> Set<A> filter(Set<A> list, Function1<? super A, Boolean> predicate) {
		return SetOps.<A, A>get().filter(list, predicate);
	}
	
	/**
	 * Predicate overloads mirror the Function1 ones so either kind of test can be passed.
	 */
	public static <A> Set<A> filter(Set<A> set, Predicate<? super A> predicate) {
		return SetOps.<A, A>get().filter(set, predicate);
	}
	
	public static <A> A head(Set<A> list) {
		return SetOps.<A, A>get().head(list);
	}
	
	public static <A> Set<A> tail(Set<A> list) {
		return SetOps.<A, A>get().internalTail(list);
	}

	public static <A>  boolean exists(Set<A> list, Function1<? super A, Boolean> predicate) {
		return SetOps.<A, A>get().exists(list, predicate);
	}
	
	public static <A>  boolean exists(Set<A> set, Predicate<? super A> predicate) {
		return SetOps.<A, A>get().exists(set, predicate);
	}

	public static <A>  boolean forAll(Set<A> list, Function1<? super A, Boolean> predicate) {
		return SetOps.<A, A>get().forAll(list, predicate);
	}

	public static <A>  boolean forAll(Set<A> set, Predicate<? super A> predicate) {
		return SetOps.<A, A>get().forAll(set, predicate);
	}
	
	public static <A> void forEach(Set<A> list, Function1<? super A, Void> fn) {
		SetOps.<A, A>get().forEach(list, fn);
	}
	
	/**
	 * second may hold any subtype of A.
	 */
	public static <A> Set<A> add(Set<A> first, Collection<? extends A> second) {
		return SetOps.<A, A>get().add(first, second);
	}
	
	/**
	 * Both halves are Set<A>, the same type as the input.
	 */
	public static <A> PairValue<Set<A>, Set<A>> partition(Set<A> set, Function1<? super A, Boolean> predicate) {
		return SetOps.<A, A>get().partition(set, predicate);
	}
}
