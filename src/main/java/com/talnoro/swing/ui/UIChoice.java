/*
 * Runtime annotation naming an Iterable class of choices, plus an optional renderer class.
 */
package com.talnoro.swing.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UIChoice
{

    Class<? extends Iterable<?>> value();

    Class<?> render() default void.class;

}
