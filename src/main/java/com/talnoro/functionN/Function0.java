package com.talnoro.functionN;

/**
 * A function object that takes no arguments and returns a single result.
 * <p>
 * Any class which implements the apply method can be used as a {@link Function0} including lambda expressions.
 *
 * @param <T> the return type.
 */
public interface Function0<T> {
    /**
     * Produces the result.
     *
     * @return the result
     */
    T apply();
}
