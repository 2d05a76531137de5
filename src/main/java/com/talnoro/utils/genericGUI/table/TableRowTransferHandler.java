/*
 * Supports moving a single row within one JTable by drag and drop, with the ObjectRowManager
 * making the row changes. createTransferable records the dragging component and its selected row
 * and wraps that row's object. canImport accepts only drops back onto that same component.
 * importData inserts the object at the drop row and records that row, then exportDone removes the
 * original row, allowing for the inserted copy, and resets both recorded rows to -1, which marks
 * them unset.
 */
package com.talnoro.utils.genericGUI.table;

import com.talnoro.common.nls.GHMessages;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

public class TableRowTransferHandler extends TransferHandler {

    private int sourceRow = -1;
    private int targetRow = -1;
    private final DataFlavor localObjectFlavor;
    private JComponent source = null;
    private final ObjectRowManager manager;
    
    private TableRowTransferHandler(final ObjectRowManager manager) {
        this.manager = manager;
        // The JVM-local object-reference MIME type passes the row object by reference within the
        // same JVM rather than serialising it.
        localObjectFlavor = new ActivationDataFlavor(Object[].class, "application/x-java-jvm-local-objectref", "rows"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public static void install(final JTable table, final ObjectRowManager manager) {
        table.getTransferHandler();
        // Only single-row selection is supported; any other mode throws IllegalStateException
        // before drag or drop is enabled.
        if (table.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {
            throw new IllegalStateException(GHMessages.TableRowTransferHandler_onlySupportListSelModelException);
        }
        table.setDragEnabled(true);
        // INSERT_ROWS makes drop locations fall between rows, matching insertRow.
        table.setDropMode(DropMode.INSERT_ROWS);
        table.setTransferHandler(new TableRowTransferHandler(manager));
    }

    @Override
    protected Transferable createTransferable(final JComponent component) {
        source = component;
        final JTable table = (JTable)component;
        sourceRow = table.getSelectedRow();
        return new DataHandler(new Object[] { manager.getRow(sourceRow) }, localObjectFlavor.getMimeType());
    }

    @Override
    public boolean canImport(final TransferSupport info) {
        // for the operation to be valid, the source object (a component)
        // has to be the same instance as this component
        if(info.isDrop() && info.isDataFlavorSupported(localObjectFlavor)
                && info.getComponent() == source) {
            return true;
        }
        return false;
    }

    @Override
    public int getSourceActions(final JComponent component) {
        // Only moves are offered; exportDone removes the source row without checking the action.
        return MOVE;
    }

    @Override
    public boolean importData(final TransferSupport info) {
        final JTable target = (JTable)info.getComponent();
        final JTable.DropLocation dropLocation = (JTable.DropLocation)info.getDropLocation();
        final TableModel model = target.getModel();

        int index = dropLocation.getRow();
        final int max = model.getRowCount();

        // A drop row below 0 or past the end appends; for example, row 9 in a 6-row model becomes
        // 6.
        if((index < 0) || (index > max)) {
            index = max;
        }
        targetRow = index;
        try {
            manager.insertRow(index, ((Object[])info.getTransferable().getTransferData(localObjectFlavor))[0]);
            // Adds the inserted row to the selection.
            target.getSelectionModel().addSelectionInterval(index, index);
            return true;
        }
        catch(final Exception e) {
            // Any failure while reading or inserting is printed and reported by returning false.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void exportDone(final JComponent component, final Transferable transferable, final int action) {
        // Removal needs both a recorded drag and a recorded drop; a drag dropped elsewhere leaves
        // targetRow at -1, so nothing is removed.
        if (sourceRow != -1 && targetRow != -1) {
            // a copy inserted at or above the source row shifts the original down by one
            if (sourceRow < targetRow) {
                // Example: source 2 dropped at 5 removes row 2, while source 5 dropped at 2
                // removes row 6.
                manager.removeRow(sourceRow);
            } else {
                manager.removeRow(sourceRow + 1);
            }
        }

        // Resetting makes each drag start with no recorded rows.
        sourceRow = -1;
        targetRow = -1;
    }
}
