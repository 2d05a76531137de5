package com.talnoro.functionN;

/**
 * A function object that takes two arguments and returns a single result.
 *
 * @param <F> The first argument type.
 * @param <G> The second argument type.
 * @param <T> The return type.
 */
public interface Function2<F, G, T> {

    /**
     * Applies the arguments to produce the result.
     *
     * @param arg1 the first argument.
     * @param arg2 the second argument.
     * @return the result.
     */
    T apply(final F arg1, final G arg2);

    public final class Ops {

        private Ops() {
        }

        /**
         * Curry the {@link Function2 function} with the given argument, returning a new {@link Function1 function}.
         *
         * @param f    the function to curry.
         * @param arg2 the argument to apply to the function returned.
         * @param <F>  the first function argument type.
         * @param <G>  the second function argument type.
         * @param <T>  the return type.
         * @return a new {@link Function1 function} with the given argument applied.
         */
        public static <F, G, T> Function1<F, T> curry(final Function2<F, G, T> f, final G arg2) {
            return new Function1<F, T>() {
                @Override
                public T apply(final F arg1) {
                    return f.apply(arg1, arg2);
                }
            };
        }

        /**
         * Curry the {@link Function2 function} with the given arguments, returning a new {@link Function0 function}.
         *
         * @param f    the function to curry.
         * @param arg1 the first argument to apply to the function returned.
         * @param arg2 the second argument to apply to the function returned.
         * @param <F>  the first function argument type.
         * @param <G>  the second function argument type.
         * @param <T>  the return type.
         * @return a new {@link Function0 function} with the given arguments applied.
         */
        public static <F, G, T> Function0<T> curry(final Function2<F, G, T> f, final F arg1, final G arg2) {
            return new Function0<T>() {
                @Override
                public T apply() {
                    return f.apply(arg1, arg2);
                }

            };
        }

        /**
         * Compose the two functions returning a new {@link Function2 function} that conceptually applies f to the result of g.
         *
         * @param <F> the first function argument type for g.
         * @param <G> the second function argument type for g.
         * @param <R> the function argument type for f and return type for g.
         * @param <T> the return type.
         * @return the new {@link Function2 function}
         */
        public static <F, G, R, T> Function2<F, G, T> compose(final Function2<? super F, ? super G, ? extends R> g, final Function1<? super R, ? extends T> f) {
            return new Function2<F, G, T>() {
                @Override
                public T apply(final F arg1, final G arg2) {
                    return f.apply(g.apply(arg1, arg2));
                }
            };
        }

    }
}
