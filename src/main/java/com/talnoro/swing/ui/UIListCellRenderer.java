package com.talnoro.swing.ui;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a list of classes by their {@link UI} label; a class without the annotation shows its
 * simple name.
 */
public class UIListCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Object shown = value;
        if (value instanceof Class) {
            Class<?> c = (Class<?>) value;
            UI ui = c.getAnnotation(UI.class);
            shown = c.getSimpleName();
            if (ui != null) {
                try {
                    shown = ui.lang().newInstance().label();
                } catch (InstantiationException | IllegalAccessException ex) {
                    LoggerFactory.getLogger(UIListCellRenderer.class.getName()).log(Level.ERROR, ex, null);
                }
            }
        }
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
