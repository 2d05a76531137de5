/*
 * Routes platform popup triggers to one abstract popupPressed hook. Static helpers first move a
 * table, list or tree selection to the item under the mouse, so a context menu acts on what was
 * right-clicked. addPopupListener combines the two for a table by wrapping a given adapter.
 */
package com.talnoro.utils.genericGUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Provides hooks to handle popup. This also adds pop-up listener behavior to retain selected rows
 */
public abstract class PopupAdapter extends MouseAdapter {

    /**
     * Add pop-up listener behavior. The table selection is updated based on right click. This also helps the context
     * menu to pick up the selection
     */
    public static void addPopupListener(final JTable table, final PopupAdapter processor) {
        table.addMouseListener(new PopupAdapter() {
            @Override
            protected void popupPressed(MouseEvent e) {
                fixSelection(e, table);
                processor.popupPressed(e);
            }
        });
    }

    public static void fixSelection(MouseEvent e, JTable table) {
        int row = table.rowAtPoint(e.getPoint());
        // Inside a row, with KeyUtils.isPortableControlDown the row joins the selection. Otherwise
        // the row becomes the only selection unless it is already selected, so right-clicking one
        // row of a multi-row selection keeps all of them. Outside any row, the selection is
        // cleared unless that control check holds.
        if (row != -1) {
            if (KeyUtils.isPortableControlDown(e)) {
                table.addRowSelectionInterval(row, row);
            } else if (!table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
            }
        } else {
            if (!KeyUtils.isPortableControlDown(e)) {
                table.clearSelection();
            }
        }
    }

    public static void fixSelection(MouseEvent e, JList list) {
        int index = list.locationToIndex(e.getPoint());
        if (index != -1 && !list.getCellBounds(index, index).contains(e.getPoint())) {
            index = -1;
        }
        if (index != -1) {
            if (KeyUtils.isPortableControlDown(e)) {
                list.addSelectionInterval(index, index);
            } else if (!list.isSelectedIndex(index)) {
                list.setSelectedIndex(index);
            }
        } else {
            if (!KeyUtils.isPortableControlDown(e)) {
                list.clearSelection();
            }
        }
    }

    public static void fixSelection(MouseEvent e, JTree tree) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // Trees get no modifier handling. A path outside the selection replaces it, and a click on
        // empty space always clears it.
        if (path != null) {
            if (!getSelectionPaths(tree).contains(path)) {
                tree.setSelectionPath(path);
            }
        } else {
            tree.getSelectionModel().clearSelection();
        }
    }

    protected static List<TreePath> getSelectionPaths(JTree tree) {
        // JTree.getSelectionPaths returns null when nothing is selected, so this maps that case to
        // an empty list.
        return tree.getSelectionPaths() == null ? Collections.<TreePath> emptyList() : Arrays.asList(tree.getSelectionPaths());
    }

    /**
     * Both press and release are checked because platforms differ on which of them reports
     * isPopupTrigger.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupPressed(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupPressed(e);
        }
    }

    protected abstract void popupPressed(MouseEvent e);
}
