/*
 * Single-method mapping from an input of type S to a result of type T.
 */
package com.talnoro.swing.jregex.template;

public interface Resolve<T, S> {
    public T forward(S input);
}
