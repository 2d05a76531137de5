/*
 * A table whose tree column (the model column of class TreeTableModel) draws a JTree, one row of
 * the tree per table row; the other columns show the model's values for each row's node. The tree
 * and the table share one selection, and a click in the tree column goes to the tree, so handles
 * expand and collapse the rows.
 */
package com.talnoro.utils.genericGUI.jtreetable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class JTreeTable extends JTable {

    private final TreeTableCellRenderer tree;

    public JTreeTable(TreeTableModel treeTableModel) {
        tree = new TreeTableCellRenderer(treeTableModel);
        super.setModel(new TreeTableModelAdapter(treeTableModel));

        SharedSelectionModel selection = new SharedSelectionModel();
        tree.setSelectionModel(selection);
        setSelectionModel(selection.getListSelectionModel());

        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        setRowHeight(Math.max(tree.getRowHeight(), 18));
    }

    public JTree getTree() {
        return tree;
    }

    @Override
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (tree != null && tree.getRowHeight() != rowHeight) {
            tree.setRowHeight(rowHeight);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (tree != null) {
            tree.updateUI();
        }
    }

    /** The tree column never shows as editing: its editor only passes clicks to the tree. */
    @Override
    public int getEditingRow() {
        return editingColumn >= 0 && getColumnClass(editingColumn) == TreeTableModel.class ? -1 : editingRow;
    }

    /** The tree that draws the tree column, one row at a time. */
    public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

        private int visibleRow;

        TreeTableCellRenderer(TreeTableModel model) {
            super(model);
            setRootVisible(true);
            setShowsRootHandles(true);
        }

        public JTreeTable getOuter() {
            return JTreeTable.this;
        }

        @Override
        public void setBounds(int x, int y, int w, int h) {
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        @Override
        public void paint(Graphics g) {
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            if (getCellRenderer() instanceof DefaultTreeCellRenderer) {
                DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) getCellRenderer();
                renderer.setTextSelectionColor(table.getSelectionForeground());
                renderer.setBackgroundSelectionColor(table.getSelectionBackground());
            }
            visibleRow = row;
            return this;
        }
    }

    /** Rows are the tree's visible rows; it follows expansion and model changes. */
    private class TreeTableModelAdapter extends AbstractTableModel {

        private final TreeTableModel model;

        TreeTableModelAdapter(TreeTableModel model) {
            this.model = model;
            tree.addTreeExpansionListener(new TreeExpansionListener() {
                @Override
                public void treeExpanded(TreeExpansionEvent event) {
                    fireTableDataChanged();
                }

                @Override
                public void treeCollapsed(TreeExpansionEvent event) {
                    fireTableDataChanged();
                }
            });
            // the tree updates its rows from the same events, so the table follows afterwards
            model.addTreeModelListener(new TreeModelListener() {
                @Override
                public void treeNodesChanged(TreeModelEvent e) {
                    later();
                }

                @Override
                public void treeNodesInserted(TreeModelEvent e) {
                    later();
                }

                @Override
                public void treeNodesRemoved(TreeModelEvent e) {
                    later();
                }

                @Override
                public void treeStructureChanged(TreeModelEvent e) {
                    later();
                }
            });
        }

        private void later() {
            SwingUtilities.invokeLater(this::fireTableDataChanged);
        }

        private Object nodeForRow(int row) {
            TreePath path = tree.getPathForRow(row);
            return path == null ? null : path.getLastPathComponent();
        }

        @Override
        public int getColumnCount() {
            return model.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return model.getColumnName(column);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return model.getColumnClass(column);
        }

        @Override
        public int getRowCount() {
            return tree.getRowCount();
        }

        @Override
        public Object getValueAt(int row, int column) {
            Object node = nodeForRow(row);
            return node == null ? null : model.getValueAt(node, column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            Object node = nodeForRow(row);
            return node != null && model.isCellEditable(node, column);
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            Object node = nodeForRow(row);
            if (node != null) {
                model.setValueAt(value, node, column);
            }
        }
    }

    /** Hands each click in the tree column to the tree and never starts an edit there. */
    private class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            return tree;
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) e;
                int column = columnAtPoint(me.getPoint());
                if (column >= 0) {
                    int x = me.getX() - getCellRect(0, column, true).x;
                    tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(), x,
                            me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton()));
                }
            }
            return false;
        }
    }

    /**
     * The tree's selection model, whose row selection is the table's: a table selection change
     * selects the rows' paths in the tree, and a tree selection change selects the table rows.
     */
    private class SharedSelectionModel extends DefaultTreeSelectionModel {

        private boolean updating;

        SharedSelectionModel() {
            listSelectionModel.addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    if (!updating && !e.getValueIsAdjusting()) {
                        pathsFromRows();
                    }
                }
            });
        }

        ListSelectionModel getListSelectionModel() {
            return listSelectionModel;
        }

        @Override
        public void resetRowSelection() {
            if (!updating) {
                updating = true;
                try {
                    super.resetRowSelection();
                } finally {
                    updating = false;
                }
            }
        }

        private void pathsFromRows() {
            updating = true;
            try {
                clearSelection();
                int min = listSelectionModel.getMinSelectionIndex();
                int max = listSelectionModel.getMaxSelectionIndex();
                for (int row = min; row >= 0 && row <= max; row++) {
                    if (listSelectionModel.isSelectedIndex(row)) {
                        TreePath path = tree.getPathForRow(row);
                        if (path != null) {
                            addSelectionPath(path);
                        }
                    }
                }
            } finally {
                updating = false;
            }
        }
    }
}
