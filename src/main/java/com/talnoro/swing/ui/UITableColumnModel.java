/*
 * Builds a table's columns from a UIClass, one per property in list order, with the list position
 * as model index and the display name as header. UIColumn annotations choose renderer, editor,
 * width and auto-sizing, and an optional factory function is asked for instances before reflective
 * construction. Auto-sized column indexes are collected for the caller to size once the table
 * exists.
 */
package com.talnoro.swing.ui;

import com.talnoro.config.Implementations;
import com.google.common.base.Function;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class UITableColumnModel<T> extends DefaultTableColumnModel {

    public UITableColumnModel(Class<T> clazz) {
        this(new UIClass<T>(clazz), null);
    }


    public UITableColumnModel(UIClass<T> clazz, Function<Class<?>, Object> factoryAssist) {
        int i = 0;
        TableColumn newColumn = null;
        for (UIProperty<?> property : clazz.getProperties()) {
            newColumn = null;
            // With exactly two annotations, the second's renderer and editor classes are tried
            // after the first's.
            UIColumn[] ui = property.getAnnotations(UIColumn.class);
            if (ui != null) {
                boolean autoSize = ui[0].autoSize();
                TableCellRenderer tcr = newInstance(factoryAssist, TableCellRenderer.class, ui[0].cellRender(),
                        ui.length == 2 ? ui[1].cellRender() : null);
                TableCellEditor tce = newInstance(factoryAssist, TableCellEditor.class, ui[0].cellEditor(),
                        ui.length == 2 ? ui[1].cellEditor() : null);
                // Editors accepting implementations get the classes registered for the property's
                // type, such as the choices of a combo-box editor.
                if (tce instanceof Inject) {
                    ((Inject) tce).setImplementations(Implementations.of(property.getType()));
                }
                int width = ui[0].width();
                // Width 0 gives a resizable column of preferred width 75; width 120 without
                // autoSize pins min, max and width at 120.
                newColumn = new TableColumn(i, width == 0 ? 75 : width, tcr, tce);
                if (autoSize)
                    autoSizeCols.add(i);
                else if (width != 0) {
                    newColumn.setMaxWidth(width);
                    newColumn.setMinWidth(width);
                    newColumn.setResizable(false);
                }
            } else {
                newColumn = new TableColumn(i);
            }
            newColumn.setHeaderValue(property.getDisplayName());
            addColumn(newColumn);
            i++;
        }
    }

    /**
     * Tries candidates in order, skipping null and the parent type itself; a non-null factory
     * result wins, else the no-arg constructor is used. Failures are logged and the next candidate
     * tried; null means none worked.
     */
    static <S> S newInstance(Function<Class<?>, Object> factoryAssist, Class<S> parent,
            Class<? extends S>... children) {
        for (Class<? extends S> child : children) {
            if (child != null && !parent.equals(child)) {
                try {
                    if (factoryAssist != null) {
                        S instance = (S) factoryAssist.apply(child);
                        if (instance != null)
                            return instance;
                    }
                    return child.newInstance();
                } catch (InstantiationException ex) {
                    LoggerFactory.getLogger(UITableModel.class.getName()).log(Level.ERROR, ex, null);
                } catch (IllegalAccessException ex) {
                    LoggerFactory.getLogger(UITableModel.class.getName()).log(Level.ERROR, ex, null);
                }
            }
        }
        return null;
    }

    /**
     * Field initialisers run before the constructor body, so the constructor can fill this list
     * although it is declared below.
     */
    private final List<Integer> autoSizeCols = new ArrayList<Integer>();

    public List<Integer> getAutoSizeCols() {
        return autoSizeCols;
    }

}
