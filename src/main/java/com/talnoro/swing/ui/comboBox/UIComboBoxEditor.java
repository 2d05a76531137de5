/*
 * Table cell editor that lets the user pick an implementation class from a combo box and yields a
 * new instance of it. Editing starts with the current value's class selected, and choosing an item
 * stops editing at once.
 */
package com.talnoro.swing.ui.comboBox;

import com.talnoro.swing.ui.Inject;
import com.talnoro.swing.ui.UIListCellRenderer;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class UIComboBoxEditor extends AbstractCellEditor implements TableCellEditor, Inject {

    JComboBox comboBox = null;
    Object editedValue = null;

    public UIComboBoxEditor() {
        comboBox = new JComboBox();
        comboBox.setRenderer(new UIListCellRenderer());
        comboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each combo action event stops editing and commits the current selection.
                stopCellEditing();
            }

        });
    }

    @Override
    public Object getCellEditorValue() {
        Object anObject = comboBox.getSelectedItem();
        // A selected class yields a new instance, even when it is the edited value's own class; if
        // construction fails the original value is returned.
        if (anObject instanceof Class) {
            try {
                return ((Class) anObject).newInstance();
            } catch (InstantiationException ex) {
                LoggerFactory.getLogger(UIComboBoxEditor.class.getName()).log(Level.ERROR, ex, null);
            } catch (IllegalAccessException ex) {
                LoggerFactory.getLogger(UIComboBoxEditor.class.getName()).log(Level.ERROR, ex, null);
            }
            return editedValue;
        }
        return anObject;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        editedValue = value;
        comboBox.setSelectedItem(value == null ? null : value.getClass());
        return comboBox;
    }

    /**
     * Appends to any earlier items rather than replacing them.
     */
    public void setImplementations(Class[] items) {
        for (Object item : items) {
            comboBox.addItem(item);
        }
    }

}
