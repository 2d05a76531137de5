/*
 * Builds a panel with a toolbar of icon-only add and remove buttons above a scrolled JTable or
 * JList. Each button's action turns the current selection into row indices and hands them to the
 * given RowManager, which makes the actual change. For tables, the actions extend
 * AbstractTableAction with the ADD or REMOVE appearance and a selection strategy, and doAction
 * returns the indices of added rows. For lists, a plain action carries only the appearance's name
 * and icon.
 */
package com.talnoro.utils.genericGUI.table;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TablePanelFactory {
    /**
     * Takes only the name and icon from an appearance; subclasses supply actionPerformed.
     */
    private abstract static class FacadeAction extends AbstractAction {
        FacadeAction(final ActionAppearance appearance) {
            super(appearance.getName(), appearance.getIcon());
        }        
    }

    private abstract static class AddValueAction extends AbstractTableAction {
        public AddValueAction(final JTable table) {
            super(StandardActionAppearance.ADD, table, AddSelectionStrategy.getInstance());
        }
    }
    
    private abstract static class RemoveValueAction extends AbstractTableAction {
        public RemoveValueAction(final JTable table) {
            super(StandardActionAppearance.REMOVE, table, DeleteSelectionStrategy.getInstance());
        }
    }
    
    /**
     * Adds a 5-pixel margin, puts the toolbar on top and fills the rest with the table or list
     * inside a scroll pane.
     */
    private static JComponent X_layoutGUI(final JComponent north, final JComponent center) {

        final JComponent panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(north, BorderLayout.NORTH);
        panel.add(new JScrollPane(center), BorderLayout.CENTER);
        return panel;
    }
    
    /**
     * Builds a GUI for a table and a table manager.
     *
     * @param table The table to use. Not <tt>null</tt>.
     *
     * @param manager The manager. Not <tt>null</tt>.
     *
     * @return The composite view, containing a GUI to control the given table via the
     *         given manager.
     */
    public static JComponent make(final JTable table, final RowManager manager) {

        return X_layoutGUI(X_createToolbar(new AddValueAction(table) {
            @Override
            protected List<Integer> doAction(final ActionEvent e) {
                // Inserts below the selected row; with no selection getSelectedRow is -1, giving
                // index 0.
                int newRowIndex = table.getSelectedRow() + 1;

                // with no selection and no sort order, append at the end
                if ((table.getModel()) instanceof TableSorter) {
                    // With a TableSorter model, view rows are mapped to model rows before reaching
                    // the manager. Example: selected view row 2 shown from model row 7 inserts at
                    // 8; with no selection but a sort order other than -1, the index stays 0.
                    TableSorter sorter = (TableSorter) table.getModel();
                    if (table.getSelectedRow() == -1 && sorter.getSortOrder() == -1) {
                        newRowIndex = sorter.getRowCount();
                    } else if (table.getSelectedRow() != -1) {
                        newRowIndex = sorter.modelIndex(table.getSelectedRow()) + 1;
                    }
                }

                manager.addRow(newRowIndex);
                // Returns the same index that was given to the manager.
                return Collections.singletonList(newRowIndex);
            }
        },
        new RemoveValueAction(table) {
            @Override
            protected List<Integer> doAction(final ActionEvent e) {
                int[] selectedRows = table.getSelectedRows();
                // Each selected view row is mapped to its model row so the manager removes the
                // rows the user sees.
                if ((table.getModel()) instanceof TableSorter) {
                    for (int i = 0; i < selectedRows.length; i++) {
                        TableSorter sorter = (TableSorter) table.getModel();
                        selectedRows[i] = sorter.modelIndex(selectedRows[i]);
                    }
                }

                manager.removeRow(selectedRows);
                // Nothing is added, so no new indices are returned.
                return Collections.emptyList();
            }
        }), table);
    }
    
    public static JComponent make(final JList list, final RowManager manager) {

        return X_layoutGUI(X_createToolbar(new FacadeAction(StandardActionAppearance.ADD) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // With no selection getSelectedIndex is -1, so the new row goes to index 0.
                final int newRowIndex = list.getSelectedIndex() + 1;
                manager.addRow(newRowIndex);
            }
        },
        new FacadeAction(StandardActionAppearance.REMOVE) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Selected indices are passed unchanged; an empty selection gives an empty array.
                final int[] selectedRows = list.getSelectedIndices();
                manager.removeRow(selectedRows);
            }
        }), list);
    }
    
    /**
     * Buttons show only icons: their text is cleared and their tooltips come from the ADD and
     * REMOVE appearances.
     */
    private static CommandBar X_createToolbar(final Action add, final Action remove) {
        final CommandBar commandBar = new CommandBar();
        final JideButton addRow = new JideButton(add);
        addRow.setText(null);
        addRow.setToolTipText(StandardActionAppearance.ADD.getToolTipText());
        commandBar.add(addRow);
        final JideButton removeRow = new JideButton(remove);
        removeRow.setText(null);
        removeRow.setToolTipText(StandardActionAppearance.REMOVE.getToolTipText());
        commandBar.add(removeRow);        
        return commandBar;
    }
}
