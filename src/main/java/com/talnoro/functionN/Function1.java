package com.talnoro.functionN;

import com.talnoro.lang.Function;

/**
 * A function object that takes one argument and returns a single result.
 * <p>
 * Any class which implements the apply method can be used as a {@link Function1} including lambda expressions.
 *
 * @param <F> the argument type.
 * @param <T> the return type.
 */
public interface Function1<F, T> extends Function<F, T> {

    class Ops {

        private Ops() {
        }

        /**
         * Curry the {@link Function1 function} with the given argument returning a new {@link Function0 function}.
         *
         * @param f    the function to curry.
         * @param arg1 the argument to apply to the function returned.
         * @param <F>  the function argument type.
         * @param <T>  the return type.
         * @return a new {@link Function0 function} with the given argument applied.
         */
        public static <F, T> Function0<T> curry(final Function1<? super F, ? extends T> f, final F arg1) {
            return new Function0<T>() {
                @Override
                public T apply() {
                    return f.apply(arg1);
                }
            };
        }

        /**
         * Compose the two functions returning a new {@link Function1 function} that conceptually applies f to the result of g.
         *
         * @param <F> the function argument type for g.
         * @param <R> the function argument type for f and return type for g.
         * @param <T> the return type.
         * @return the new {@link Function1 function}
         */
        public static <F, R, T> Function1<F, T> compose(final Function1<? super F, ? extends R> g, final Function1<? super R, ? extends T> f) {
            return new Function1<F, T>() {
                @Override
                public T apply(final F from) {
                    return f.apply(g.apply(from));
                }
            };
        }
    }
}
