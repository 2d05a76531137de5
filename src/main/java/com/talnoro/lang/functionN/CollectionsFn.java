/*
 * Shared predicate constants and a fold signature for the functional helpers. NULL_PREDICATE
 * passes non-null values and BLANK_PREDICATE passes strings for which StringUtils.isBlankOrNull is
 * false, and either can be given to filter, exists, forAll or partition.
 */
package com.talnoro.lang.functionN;

import com.talnoro.utils.StringUtils;

public abstract class CollectionsFn {
	
 	public static final Function1<Object, Boolean> NULL_PREDICATE = new Function1<Object, Boolean>() {
		@Override
		public Boolean apply(Object from) {
			if (from != null) {
				return true;
			} 
			return false;	
		}
	};
	
	public static final Function1<String, Boolean> BLANK_PREDICATE = new Function1<String, Boolean>() {
			@Override
			public Boolean apply(String from) {
					return StringUtils.isBlankOrNull(from) == false;
			}
	};
		

	
	public static interface FoldFn<F, T>  extends Function2<F, F, T> {
		
		@Override
	    public T apply(final F entry, final F context);

	}
}
