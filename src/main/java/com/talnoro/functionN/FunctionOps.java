/*
 * Turns two- and three-argument functions, taken as pairs and triples, into functions of fewer
 * arguments by fixing the last value.
 */
package com.talnoro.functionN;

import com.talnoro.utils.PairValue;
import com.talnoro.utils.Triple;
import com.google.common.base.Function;

public abstract class FunctionOps {

	/**
	 * The value passed in becomes the pair's first member and boundValue its second.
	 */
	public static <F, G, T> Function<F, T> curry(final Function<PairValue<F, G>, T> fn, final G boundValue) {
		return new Function<F, T>() {
			@Override
			public T apply(final F value) {
				return fn.apply(PairValue.of(value, boundValue));
			}
		};
	}

	/**
	 * The pair's two members are kept in order and boundValue is added as the triple's third.
	 */
	public static <F, G, H, T> Function<PairValue<F, G>, T> curry2(final Function<Triple<F, G, H>, T> fn, final H boundValue) {
		return new Function<PairValue<F, G>, T>() {
			@Override
			public T apply(final PairValue<F, G> value) {
				return fn.apply(Triple.of(value.getFirst(), value.getSecond(), boundValue));
			}
		};
	}
}
