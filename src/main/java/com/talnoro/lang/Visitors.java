package com.talnoro.lang;

import java.util.Collection;

import com.google.common.base.Predicate;

/**
 * Ways to make and combine visitors.
 */
public final class Visitors {

	private Visitors() {
	}

	/**
	 * @return a predicate that visits each item it is asked about and answers result
	 */
	public static <T> Predicate<T> asPredicate(final Visitor<? super T> visitor, final boolean result) {
		return new Predicate<T>() {
			@Override
			public boolean apply(T item) {
				visitor.visit(item);
				return result;
			}
		};
	}

	/**
	 * @return a visitor that hands on to visitor only the items that the condition accepts
	 */
	public static <T> Visitor<T> conditional(final Predicate<? super T> condition, final Visitor<? super T> visitor) {
		return new Visitor<T>() {
			@Override
			public void visit(T item) {
				if (condition.apply(item)) {
					visitor.visit(item);
				}
			}
		};
	}

	/**
	 * @return a visitor that adds each item to the collection
	 */
	public static <T> Visitor<T> of(final Collection<? super T> collection) {
		return new Visitor<T>() {
			@Override
			public void visit(T item) {
				collection.add(item);
			}
		};
	}
}
