package com.talnoro.swing.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Use this at the method level to override defaults for the table
 * column that corresponds to the method.
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface UIColumn{
    
    Class<? extends TableCellRenderer> cellRender() default TableCellRenderer.class;
    
    Class<? extends TableCellEditor> cellEditor() default TableCellEditor.class;
    
    int width() default 0;

    int order() default 0;
    
    boolean autoSize() default false;
}
