/*
 * Runtime annotation for getters shown in the UI; lang names a Lang subclass whose label()
 * supplies the display name.
 */
package com.talnoro.swing.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UI
{

    Class<? extends Lang> lang();

    Class<?> bind() default void.class;

    Class<?> decorate() default void.class;

    public static abstract class Lang
    {

        public abstract String label();

    }

}
