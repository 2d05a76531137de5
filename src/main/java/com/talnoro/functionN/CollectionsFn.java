/*
 * Shared predicate functions and an adapter that lets fold steps take the element and the running
 * value as two arguments.
 */
package com.talnoro.functionN;

import com.talnoro.utils.PairValue;
import com.talnoro.utils.StringUtils;
import com.google.common.base.Function;

public abstract class CollectionsFn {

	/**
	 * True for any non-null value.
	 */
	public static final Function<Object, Boolean> NULL_PREDICATE = 
	new Function<Object, Boolean>() {
		@Override
		public Boolean apply(final Object from) {
			if (from!= null) {
			 return true;
			} else {
				return false;
			}
	    }
	};

	/**
	 * True only when StringUtils.isBlankOrNull reports false.
	 */
	public static final Function<String, Boolean> BLANK_PREDICATE = 
	new Function<String, Boolean>() {

		@Override
		public Boolean apply(final String from) {
			return !StringUtils.isBlankOrNull(from);
		}
	};

	/**
	 * Unpacks the pair into element and running value; usable as the step function of foldLeft,
	 * foldRight or reduce.
	 */
	public abstract static class FoldFn<F, T> implements Function<PairValue<F, T>, T> {

		@Override
		public final T apply(final PairValue<F, T> value) {
			return apply(value.getFirst(), value.getSecond());
		}

		protected abstract T apply(F first, T second);
	} 
}
