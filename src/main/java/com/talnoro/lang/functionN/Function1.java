/*
 * One-argument function with static helpers. curry binds the argument and returns a Function0 that
 * calls f again on each apply. compose(g, f) runs g first, then feeds its result to f.
 */
package com.talnoro.lang.functionN;

import com.talnoro.lang.Function;

/**
 * Function of one argument. 
 */

public interface Function1<F, T>  extends Function<F, T>{
	
	static class Ops {
		
		private Ops() {}
		
		public static <F, T> Function0<T> curry(final Function1<? super F, ? extends T> f, final F arg1) {
			return new Function0<T>() {
				public T apply() {
					return f.apply(arg1);
				}
			};
		}
		
		public static <F, R, T> Function1<F, T> compose(final Function1<? super F, ? extends R> g, final Function1<? super R, ? extends T> f) {
			return new Function1<F, T>() {
				@Override
				public T apply(F from) {
					return f.apply(g.apply(from));
				}
			};
		}
	}

}
