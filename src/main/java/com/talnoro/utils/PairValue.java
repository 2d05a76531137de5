/*
 * Immutable pair of two values, either possibly null, with equality and hashing over both parts.
 * Static helpers create pairs, extract one side from many pairs, zip two sources into pairs, and
 * convert between pair lists and maps. They also supply comparators that order by one or both
 * sides with nulls at a chosen end; all the comparators rely on nullSafeCompare.
 */
package com.talnoro.utils;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A helper to hold pairs of values (that is, objects of types A and B)
 *
 * @param <A>
 * @param <B>
 */
public final class PairValue<A,B> {

    /**
     * @return a function that extracts the first element of a pair
     */
    public static <A, B> Function<PairValue<? extends A, B>, A> getFirst$(){
        // A new function object is built on each call; applying it to a null pair throws
        // NullPointerException.
        return new Function<PairValue<? extends A, B>, A>() {
            @Override public A apply(final PairValue<? extends A, B> input) {
                return input.getFirst();
            }
        };
    }

    /**
     * @return a function that extracts the second element of a pair
     */
    public static <A, B> Function<PairValue<A, ? extends B>, B> getSecond$(){
        return new Function<PairValue<A, ? extends B>, B>() {
            @Override public B apply(final PairValue<A, ? extends B> input) {
                return input.getSecond();
            }
        };
    }

    public static <A,B> List<A> getFirsts( final Collection<? extends PairValue<? extends A,B>> pairs ){
        // Copies eagerly into a new ArrayList, so later changes to pairs are not seen.
        // getFirst(List) returns a lazy view instead.
        return new ArrayList<A>(Collections2.transform(pairs, getFirst$()));
    }

    public static <A,B> List<A> getFirst( final List<? extends PairValue<? extends A,B>> list ){
        // The result is a view computed as it is read, so it follows later changes to the given
        // list.
        return Lists.transform(list, getFirst$());
    }

    public static <A, B> List<B> getSeconds( final Collection<? extends PairValue<A, ? extends B>> pairs ){
        return new ArrayList<B>(Collections2.transform(pairs, getSecond$()));
    }

    public static <A,B> PairValue<A,B> of( final A a, final B b ) {
        // The only way to create a pair, since the constructor is private.
        return new PairValue<A, B>(a, b);
    }

    private final A m_first;

    private final B m_second;

    private PairValue( final A first, final B second ){
        this.m_first = first;
        this.m_second = second;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so only another PairValue can be equal; nulls match only nulls
        // on the same side.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PairValue<?, ?> other = (PairValue<?, ?>)obj;
        if (m_first == null) {
            if (other.m_first != null)
                return false;
        } else if (!m_first.equals(other.m_first))
            return false;
        if (m_second == null) {
            if (other.m_second != null)
                return false;
        } else if (!m_second.equals(other.m_second))
            return false;
        return true;
    }

    /**
     * @return the first part of the pair
     */
    public A getFirst() {
        return m_first;
    }

    /**
     * @return the second part of the pair
     */
    public B getSecond() {
        return m_second;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines both hashes with the 31 multiplier and counts null as 0, matching equals. Order
        // matters, so (a,b) and (b,a) usually hash differently.
        result = prime * result + (m_first == null ? 0 : m_first.hashCode());
        result = prime * result + (m_second == null ? 0 : m_second.hashCode());
        return result;
    }

    @Override
    public String toString(){
        // A pair of "x" and null prints as "[x, null]".
        return new StringBuilder("[").append(m_first).append(", ").append(m_second).append("]").toString();
    }

    /**
     * Makes one pair per element of left, in list order. A key absent from right gets a null
     * second value, and the result is unmodifiable.
     */
    public static <A, B> List<PairValue<A, B>> zip(final List<A> left, final Map<A, B> right){
        final List<PairValue<A, B>> result = new ArrayList<PairValue<A, B>>();
        for (final A a : left) {
            result.add(of(a, right.get(a)));
        }
        return Collections.unmodifiableList(result);
    }


    public static <A,B> List<PairValue<A,B>> zip(final Iterable<? extends A> left, final Iterable<? extends B> right){
        final List<PairValue<A,B>> result = new ArrayList<PairValue<A,B>>();

        final Iterator<? extends A> leftIterator = left.iterator();
        final Iterator<? extends B> rightIterator = right.iterator();

        // Runs until both sides are exhausted and pads the shorter side with null: [1,2] zipped
        // with ["a"] yields [1, a] and [2, null].
        while(leftIterator.hasNext() || rightIterator.hasNext()){
            final A leftValue = leftIterator.hasNext() ? leftIterator.next() : null;
            final B rightValue = rightIterator.hasNext() ? rightIterator.next() : null;

            result.add(of(leftValue, rightValue));
        }

        return Collections.unmodifiableList(result);
    }

    public static <T extends Comparable<T>> Comparator<PairValue<T,?>> compareFirst() {
        return new Comparator<PairValue<T, ?>>() {
            @Override
            public int compare(final PairValue<T, ?> o1, final PairValue<T, ?> o2) {
                // nullLow is true, so a null first value sorts before any non-null one.
                return nullSafeCompare(o1.getFirst(), o2.getFirst(), true);
            }
        };
    }

    /**
     * When several pairs share a first value, the second value from the last such pair wins.
     */
    public static <A,B> Map<A,B> toMap(final List<PairValue<A,B>> pairs) {
        final Map<A,B> map = new HashMap<A, B>(pairs.size());
        for ( final PairValue<A,B> pair : pairs ) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    public static <A,B> List<PairValue<A,B>> toPairs(final Map<A,B> map) {
        // List order follows the map's entry iteration, and the list is mutable.
        final List<PairValue<A,B>> list = new ArrayList<PairValue<A,B>>(map.size());
        for (final Map.Entry<A,B> entry : map.entrySet()) {
            list.add (of(entry.getKey(), entry.getValue()));
        }

        return list;
    }
    public static <T extends Comparable<T>> Comparator<PairValue<?,T>> compareSecond() {
        return new Comparator<PairValue<?, T>>() {
            @Override
            public int compare(final PairValue<?, T> o1, final PairValue<?, T> o2) {
                return nullSafeCompare(o1.getSecond(), o2.getSecond(), true);
            }
        };
    }

    public static <A extends Comparable<A>, B extends Comparable<B>> Comparator<PairValue<A,B>> compareBoth() {
        // Same as compareBoth(false), so nulls sort first on both sides.
        return compareBoth(false);
    }

    /**<p><b>nullHigh</b> which when <code>true</code> specifies that the <tt>null</tt>
     * value is greater than all others and when <code>false</code> sorting will
     * place any <tt>null</tt> values first (see {@link #compareFirst()} and
     * {@link #compareSecond()}</p>
     */
    public static <A extends Comparable<A>, B extends Comparable<B>> Comparator<PairValue<A,B>> compareBoth(final boolean nullHigh) {
        return new Comparator<PairValue<A,B>>() {
            @Override
            public int compare(final PairValue<A, B> o1, final PairValue<A, B> o2) {
                // nullHigh is inverted into nullLow. The second values decide only when the firsts
                // compare equal, including when both firsts are null.
                final int firsts = nullSafeCompare(o1.getFirst(), o2.getFirst(), !nullHigh);
                return firsts != 0 ? firsts : nullSafeCompare(o1.getSecond(), o2.getSecond(), !nullHigh);
            }
        };
    }

    /**
     * Two nulls are equal. A single null is below any value when nullLow is true and above it
     * otherwise; two non-null values use their natural ordering.
     */
    private static <T extends Comparable<T>>  int nullSafeCompare(final T firstTerm, final T secondTerm, final boolean nullLow) {
        if (firstTerm == null && secondTerm == null) {
            return 0;
        }
        if (firstTerm == null) {
            return nullLow ? -1 : 1;
        }
        if (secondTerm == null) {
            return nullLow ? 1 : -1;
        }
        return firstTerm.compareTo(secondTerm);
    }

    /**
     * Transforms the first element in the pair using the specified function.
     *
     * @param value - the value to transform, must not be <code>null</code>.
     * @param function - the transforming function, must not be <code>null</code>.
     * @param <F1> - the type of the elements in the pairs.
     * @param <F2> - the type of the transformed elements.
     * @param <S> - the type of the second element in the pair.
     * @return a transformed pair value.
     * @throws NullPointerException if the given value or function is <code>null</code>.
     */
    public static <F1, F2, S> PairValue<F2, S> transformFirst(final PairValue<F1, S> value, final Function<F1, F2> function) {
        // The second value is carried over unchanged, and the function is applied to the first
        // value even when it is null.
        return PairValue.of(function.apply(value.getFirst()), value.getSecond());
    }

}
