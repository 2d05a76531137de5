/*
 * Runtime-visible annotation naming a text class, an id, an action and a property; Lang supplies
 * label and tooltip for subclasses to override.
 */
package com.talnoro.swing.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UIRef {

    public Class<? extends Lang> lang() default Lang.class;


    public String id() default "";


    public String action() default "";


    public String property() default "";

    public static class Lang {

        public String label() {
            return "";
        }


        public String tooltip() {
            return "";
        }

    }

}
