/*
 * Runtime annotation describing a component: an optional id, a layout that defaults to BOX, and
 * required refs.
 */
package com.talnoro.swing.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UIComponent{
    
    String id() default "";
    
    UILayout layout() default UILayout.BOX;
    
    UIRef[] refs();
    
}
