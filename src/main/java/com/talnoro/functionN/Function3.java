package com.talnoro.functionN;

/**
 * A function object that takes three arguments and returns a single result.
 *
 * @param <F> The first argument type.
 * @param <G> The second argument type.
 * @param <H> The third argument type.
 * @param <T> The return type.
 */
public interface Function3<F, G, H, T> {

    /**
     * Applies the arguments to produce the result.
     *
     * @param arg1 the first argument.
     * @param arg2 the second argument.
     * @param arg3 the third argument.
     * @return the result.
     */
    T apply(final F arg1, final G arg2, final H arg3);

    public final class Ops {

        private Ops() {
        }

        /**
         * Curry the {@link Function3 function} with the given argument, returning a new {@link Function2 function}.
         *
         * @param f    the function to curry.
         * @param arg3 the argument to apply to the function returned.
         * @param <F>  the first function argument type.
         * @param <G>  the second function argument type.
         * @param <H>  the third function argument type.
         * @param <T>  the return type.
         * @return a new {@link Function2 function} with the given argument applied.
         */
        public static <F, G, H, T> Function2<F, G, T> curry(final Function3<F, G, H, T> f, final H arg3) {
            return new Function2<F, G, T>() {
                @Override
                public T apply(final F arg1, final G arg2) {
                    return f.apply(arg1, arg2, arg3);
                }
            };
        }


        /**
         * Curry the {@link Function3 function} with the given arguments, returning a new {@link Function1 function}.
         *
         * @param f    the function to curry.
         * @param arg2 the first argument to apply to the function returned.
         * @param arg3 the second argument to apply to the function returned.
         * @param <F>  the first function argument type.
         * @param <G>  the second function argument type.
         * @param <H>  the third function argument type.
         * @param <T>  the return type.
         * @return a new {@link Function1 function} with the given arguments applied.
         */
        public static <F, G, H, T> Function1<F, T> curry(final Function3<F, G, H, T> f, final G arg2, final H arg3) {
            return new Function1<F, T>() {
                @Override
                public T apply(final F arg1) {
                    return f.apply(arg1, arg2, arg3);
                }

            };
        }

        /**
         * Curry the {@link Function3 function} with the given arguments, returning a new {@link Function0 function}.
         *
         * @param f    the function to curry.
         * @param arg1 the first argument to apply to the function returned.
         * @param arg2 the second argument to apply to the function returned.
         * @param arg3 the third argument to apply to the function returned.
         * @param <F>  the first function argument type.
         * @param <G>  the second function argument type.
         * @param <H>  the third function argument type.
         * @param <T>  the return type.
         * @return a new {@link Function0 function} with the given arguments applied.
         */
        public static <F, G, H, T> Function0<T> curry(final Function3<F, G, H, T> f, final F arg1, final G arg2, final H arg3) {
            return new Function0<T>() {
                @Override
                public T apply() {
                    return f.apply(arg1, arg2, arg3);
                }
            };
        }

        /**
         * Compose the two functions returning a new {@link Function3 function} that conceptually applies f to the result of g.
         *
         * @param <F> the first function argument type for g.
         * @param <G> the second function argument type for g.
         * @param <H> the third function argument type for g.
         * @param <R> the function argument type for f and return type for g.
         * @param <T> the return type.
         * @return the new {@link Function3 function}
         */
        public static <F, G, H, R, T> Function3<F, G, H, T> compose(final Function3<? super F, ? super G, ? super H, ? extends R> g, final Function1<? super R, ? extends T> f) {
            return new Function3<F, G, H, T>() {
                @Override
                public T apply(final F arg1, final G arg2, final H arg3) {
                    return f.apply(g.apply(arg1, arg2, arg3));
                }
            };
        }

    }
}
