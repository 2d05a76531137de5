/*
 * Two-argument function with partial application and composition. The one-value curry fixes the
 * second argument and leaves the first open, while the two-value curry fixes both and defers the
 * call. compose applies g to both arguments, then f to g's result, and CollectionOps builds its
 * folds this way.
 */
package com.talnoro.lang.functionN;

public interface Function2<F, G, T> {
	
	T apply(F arg1, G arg2);
	
	
	final static class Ops {
		
		private Ops() {}
		
		public static <F, G, T> Function1<F, T> curry(final Function2<F, G, T> f, final G arg2) {
			return new Function1<F, T>() {
				public T apply(F arg1) {
					return f.apply(arg1, arg2);
				}
			};
		}
		
		public static <F, G, T> Function0<T> curry(final Function2<F, G, T> f, final F arg1, final G arg2) {
			return new Function0<T>() {
				public T apply() {
					return f.apply(arg1, arg2);
				}
			};
		}

		
		public static <F, G, R, T> Function2<F, G, T> compose(final Function2<? super F, ? super G, ? extends R> g, final Function1<? super R, ? extends T> f) {
			return new Function2<F, G, T>() {
				@Override
				public T apply(F arg1, G arg2) {
					return f.apply(g.apply(arg1, arg2));
				}
			};
		}
	}
}
