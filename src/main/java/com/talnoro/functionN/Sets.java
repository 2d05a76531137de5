/*
 * Static helpers for functional-style operations on sets. Almost every method forwards to the
 * shared object returned by SetOps.get(), so results come from that object. The one exception is
 * filter with a Function, which is handled here: the function is adapted to a Guava Predicate and
 * passed to Guava's Sets.filter.
 */
package com.talnoro.functionN;

import com.talnoro.utils.PairValue;
import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.util.Collection;
import java.util.Set;

public abstract class Sets {
    
    /**
     * The function receives each element paired with the accumulated value, element first as the
     * PairValue type order shows, and returns the next accumulated value; z is the starting value.
     */
    public static <A, T> T foldLeft(Set<A> xs, T z, Function<PairValue<A, T>, T> f) {
        return SetOps.<A, T>get().foldLeft(xs, z, f);
    }

    public static <A, T> T foldRight(Set<A> xs, T z, Function<PairValue<A, T>, T> f) {
        return SetOps.<A, T>get().foldRight(xs, z, f);
    }

    public static <A, T> Set<T> map(Set<A> xs, Function<? super A, ? extends T> f) {
        // The raw cast turns the delegate's result into Set<T> without a generic check, so a
        // result that is not a Set fails here with ClassCastException.
        return (Set) SetOps.<A, T>get().map(xs, f);
    }

    public static <A, T> Set<T> flatMap(Set<A> xs, Function<? super A, ? extends Set<T>> f) {
        return (Set) SetOps.<A, T>get().flatMap(xs, f);
    }

    public static <A> Set<A> reverse(Set<A> xs) {
        return SetOps.<A, A>get().internalReverse(xs);
    }

    public static <A, T> T reduce(Set<A> xs, Function<PairValue<A, T>, T> f) {
        return SetOps.<A, T>get().reduce(xs, f);
    }

    public static <A> Set<A> filter(Set<A> xs, final Function<? super A, Boolean> predicate) {
        // Guava's Sets.filter returns a live view backed by xs rather than a copy, so later
        // changes to xs show through and elements are tested on access.
        return com.google.common.collect.Sets.filter(xs, new Predicate<A>() {
            @Override
            public boolean apply(A t) {
                // A null Boolean from the function throws NullPointerException when it is unboxed.
                return predicate.apply(t);
            }
        });
    }

    public static <A> Set<A> filter(Set<A> xs, Predicate<? super A> predicate) {
        return (Set) SetOps.<A, A>get().filter(xs, predicate);
    }

    public static <A> A head(Set<A> xs) {
        return SetOps.<A, A>get().head(xs);
    }

    public static <A> Set<A> tail(Set<A> xs) {
        return SetOps.<A, A>get().internalTail(xs);
    }

    public static <A> boolean exists(Set<A> xs, Function<? super A, Boolean> predicate) {
        return SetOps.<A, A>get().exists(xs, predicate);
    }

    public static <A> boolean exists(Set<A> xs, Predicate<? super A> predicate) {
        return SetOps.<A, A>get().exists(xs, predicate);
    }

    public static <A> boolean forAll(Set<A> xs, Function<? super A, Boolean> predicate) {
        return SetOps.<A, A>get().forAll(xs, predicate);
    }

    public static <A> boolean forAll(Set<A> xs, Predicate<? super A> predicate) {
        return SetOps.<A, A>get().forAll(xs, predicate);
    }

    public static <A> void forEach(Set<A> xs, Function<? super A, Void> fn) {
        SetOps.<A, A>get().forEach(xs, fn);
    }

    public static <A> Set<A> add(Set<A> xs, Collection<? extends A> other) {
        return (Set) SetOps.<A, A>get().add(xs, other);
    }

    public static <A> PairValue<Set<A>, Set<A>> partition(Set<A> xs, Function<? super A, Boolean> predicate) {
        return SetOps.<A, A>get().partition(xs, predicate);
    }

}
