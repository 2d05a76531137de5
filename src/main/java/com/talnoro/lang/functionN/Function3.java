/*
 * Three-argument function with helpers that fix trailing arguments or append a one-argument
 * function.
 */
package com.talnoro.lang.functionN;

public interface Function3<F, G, H, T> {

	T apply(final F from1, final G from2, final H from3);
	
	
	final static class Ops {
			
		private Ops() {}
		
		/**
		 * Fixes only the third argument, so f curried with 5 becomes (a, b) -> f(a, b, 5).
		 */
		public static <F, G, H, T> Function2<F, G, T> curry(final Function3<F, G, H, T> f, final H arg3) {
			return new Function2<F, G, T>() {
				public T apply(final F arg1, final G arg2) {
					return f.apply(arg1, arg2, arg3);
				}
				
			};		
		}
		
		/**
		 * Fixes the last two arguments, leaving the first open.
		 */
		public static <F, G, H, T> Function1<F, T> curry(final Function3<F, G, H, T> f, final G arg2, final H arg3) {
			return new Function1<F, T>() {
				@Override
				public T apply(F arg1) {
					return f.apply(arg1, arg2, arg3);
				}
			};
		}
		
		public static <F, G, H, T> Function0<T> curry(final Function3<F, G, H, T> f, final F arg1,final G arg2, final H arg3) {
			return new Function0<T>() {
				public T apply() {
					return f.apply(arg1, arg2, arg3);
				}
			};
		}
		
		/**
		 * g runs on all three arguments, and f receives its result.
		 */
		public static <F, G, H, R, T> Function3<F, G, H, T> compose(final Function3<? super F, ? super G, ? super H, ? extends R> g, final Function1<? super R, ? extends T> f) {
			return new Function3<F, G, H, T>() {
				@Override
				public T apply(F arg1, G arg2, H arg3) {
					return f.apply(g.apply(arg1, arg2, arg3));
				}
			};
		}
	}	
}
