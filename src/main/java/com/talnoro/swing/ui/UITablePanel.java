/*
 * Builds an editable table for a list-valued property: the list read from the provider feeds a
 * UITableModel, and a UITableColumnModel from the same UIClass keeps column indexes aligned. A row
 * manager over the model is handed to a transfer handler and to the panel factory that makes the
 * returned component.
 */
package com.talnoro.swing.ui;

import com.talnoro.lang.Provider;
import com.talnoro.utils.genericGUI.table.ObjectRowManager;
import com.talnoro.utils.genericGUI.table.TablePanelFactory;
import com.talnoro.utils.genericGUI.table.TableRowTransferHandler;
import com.google.common.base.Function;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

public class UITablePanel<T> {

    @SuppressWarnings({"rawtypes", "unchecked", "null"})
    public static JComponent make(Class<?> clazz, final UIProperty property, final Provider instance,
            Function<Class<?>, Object> factoryAssist) {
        UIClass ui = new UIClass(clazz);
        final UITableModel model = new UITableModel(ui, (List) property.read(instance));
        // Updateable properties hear of every model event, including inserts, deletes and cell
        // edits.
        if (property instanceof UpdateableUIProperty) {
            model.addTableModelListener(new TableModelListener() {

                public void tableChanged(TableModelEvent e) {
                    ((UpdateableUIProperty) property).updated(instance);
                }

            });
        }
        UITableColumnModel columnModel = new UITableColumnModel(ui, factoryAssist);
        JTable table = new JTable(model, columnModel);

        List<Integer> autoSizeCols = columnModel.getAutoSizeCols();
        for (Integer i : autoSizeCols) {
            TableColumn continueCol = table.getColumnModel().getColumn(i);
            // Gives sizeWidthToFit a header renderer to measure, since it does nothing when the
            // column's own is null.
            continueCol.setHeaderRenderer(table.getTableHeader().getDefaultRenderer());
            continueCol.setMinWidth(0);
            continueCol.sizeWidthToFit();
        }

        ObjectRowManager manager = new ObjectRowManager() {
            public void addRow(int row) {
                model.add(row);
            }


            public void removeRow(int... rows) {
                // Removing from the highest index down keeps earlier indexes valid for ascending
                // rows: {1, 3} removes 3 then 1, whereas removing 1 first would shift old row 3 to
                // 2.
                for (int i = rows.length - 1; i >= 0; i--) {
                    model.remove(rows[i]);
                }
            }


            public Object getRow(int row) {
                return model.getData().get(row);
            }


            public void insertRow(int row, Object object) {
                model.add(row, object);
            }

        };
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TableRowTransferHandler.install(table, manager);
        return TablePanelFactory.make(table, manager);
    }
}
