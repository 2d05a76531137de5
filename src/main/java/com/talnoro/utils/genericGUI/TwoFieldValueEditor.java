/*
 * Shows a panel with a read-only two-column table of string pairs and add, edit and delete buttons
 * beside it. All rows live in pairData: the table model reads from it directly, and each action
 * changes the list, fires the matching table-model event, selects a row and notifies the single
 * change listener. Column headings, tooltips, dialog titles and the delete prompt come from the
 * labels map under the key constants, so a missing key gives null text. Edit and delete are
 * enabled only while a row is selected, and adding or editing goes through a dialog that checks
 * the entered values.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.PairValue;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * View / edit a list of tuples of two values. Provides three buttons to add, edit or remove (delete) tuples amd a table
 * for displaying these.
 * <p>
 * Configure using a named map of values, including:
 * <ul>
 * <li>A string for each of the columns (c1Name / c2Name).</li>
 * <li>A tooltip for each of the columns (c1ttip / c2ttip).</li>
 * </ul>
 * </p>
 */
public class TwoFieldValueEditor {

  public static final String COL1_NAME = "c1Name";
  public static final String COL1_TOOLTIP = "c1ttip";
  public static final String COL2_NAME = "c2Name";
  public static final String COL2_TOOLTIP = "c2ttip";
  public static final String ADD_TOOLTIP = "addtt";
  public static final String EDIT_TOOLTIP = "edittt";
  public static final String DEL_TOOLTIP="deltt";
  public static final String DELETE_CONFIRM = "delConf";
  public static final String EDIT_TITLE = "editt";
  public static final String ADD_TITLE = "addt";

  private JPanel panel;
  /**
   * Holds the rows in display order; no row sorter is installed, so a view row index equals a list
   * index, which the actions rely on.
   */
  private final List<PairValue<String, String>> pairData = new ArrayList<PairValue<String, String>>();

  private JTable table;
  private AbstractTableModel model;

  /** A bunch of actions to perform on the table. */
  private Action add, remove, edit;

  private final Map<String, String> labels;

  private final boolean requireBothValues;
  /**
   * Only one listener is held; setting another replaces it, and null turns notification off.
   */
  private ChangeListener changeListener = null;

  /**
   * Create a panel to edit paired values. Labels should me applied by the caller so that different default labels may be
   * used. Standard keys are listed in this class.
   * @param labels
   *        a map of labels.
   * @param requireBothValues
   *        <code>true</code> if both values in the pair must be non-blank and <code>false</code> if at least one value
   *        must be specified.
   */
  public TwoFieldValueEditor(Map<String, String> labels, boolean requireBothValues) {
    this.labels = labels;
    this.requireBothValues = requireBothValues;
    build();
  }

  private void build() {
    panel = new JPanel(new BorderLayout(3, 0));
    // The model is created first so that the table and the actions share the same instance.
    table = new JTable(model = createTableModel()) {
      private static final long serialVersionUID = 1L;

      @Override
      public String getToolTipText(MouseEvent e) {
        // Cell tooltips depend only on the column: column 1 gets COL2_TOOLTIP, and any other
        // index, including -1 for a point outside the columns, gets COL1_TOOLTIP.
        return getTooltipText(columnAtPoint(e.getPoint()));
      }

      @Override
      protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
          private static final long serialVersionUID = 1L;

          @Override
          public String getToolTipText(MouseEvent e) {
            int colIndex = columnModel.getColumnIndexAtX(e.getPoint().x);
            // Converts the view column to the model column before choosing the tooltip; with
            // reordering turned off below, the two are the same.
            int realIndex = columnModel.getColumn(colIndex).getModelIndex();
            return getTooltipText(realIndex);
          }
        };
      }

      private String getTooltipText(int colIndex) {
        switch (colIndex) {
        case 1:
          return labels.get(COL2_TOOLTIP);
        default:
          return labels.get(COL1_TOOLTIP);
        }
      }
    };

    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Keeps the current preferred width but sizes the visible area to three rows.
    table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredScrollableViewportSize().width, 3 * table.getRowHeight()));
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Every selection change decides again whether edit and delete are enabled.
        enabledButtons();
      }
    });

    table.getTableHeader().setReorderingAllowed(false);

    table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

      /**
       * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
       *      java.lang.Object, boolean, boolean, int, int)
       */
      @Override
      public Component getTableCellRendererComponent(JTable tab, Object val, boolean isSelected, boolean hasFocus,
          int row, int col) {
        // A disabled table draws its cells disabled and without the selection highlight, so a
        // selection that is kept does not look active.
        setEnabled(tab.isEnabled());
        if (isSelected) {
          if (!tab.isEnabled()) {
            isSelected = false;
          }
        }
        return super.getTableCellRendererComponent(tab, val, isSelected, hasFocus, row, col);
      }
    });

    table.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {

      /**
       * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
       *      java.lang.Object, boolean, boolean, int, int)
       */
      @Override
      public Component getTableCellRendererComponent(JTable tab, Object val, boolean isSelected, boolean hasFocus, int row, int col) {
        setEnabled(tab.isEnabled());
        return super.getTableCellRendererComponent(tab, val, isSelected, hasFocus, row, col);
      }
    });
    createActions();

    final JButton addButton = new JButton(add);
    addButton.setToolTipText(labels.get(ADD_TOOLTIP));
    final JButton editButton = new JButton(edit);
    editButton.setToolTipText(labels.get(EDIT_TOOLTIP));
    final JButton removeButton = new JButton(remove);
    removeButton.setToolTipText(labels.get(DEL_TOOLTIP));

    table.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // A double-click on a selected row goes through the edit button, so it runs the same
        // action as pressing it.
        if (e.getClickCount() == 2) {
          if (TwoFieldValueEditor.this.table.getSelectedRow() != -1) {
            editButton.doClick();
          }

        }
      }
    });

    // Three rows of preferred height stack the buttons in one column.
    JPanel buttonPanel = new JPanel(new TableLayout(new double[][] {
        { TableLayout.PREFERRED },
        { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } }));
    buttonPanel.add(addButton, "0,0");
    buttonPanel.add(editButton, "0,1");
    buttonPanel.add(removeButton, "0,2");

    panel.add(new JScrollPane(table), BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.EAST);
  }

  private void createActions() {
    add = new AbstractAction(GHMessages.TwoFieldValueEditor_addButton) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A null value means the dialog was cancelled, and nothing changes.
        PairValue<String, String> value = showEditor(null, labels.get(ADD_TITLE));
        if (value != null) {
          if (pairData.add(value)) {
            // The new row is found with indexOf, which returns the first equal entry; the
            // insertion event and the selection use that index.
            int index = pairData.indexOf(value);
            model.fireTableRowsInserted(index, index);
            table.setRowSelectionInterval(index, index);
            fireChangeEvent();
          }
        }
      }
    };
    edit = new AbstractAction(GHMessages.TwoFieldValueEditor_editButton) {
      @Override
      public void actionPerformed(ActionEvent e) {
        int selection = table.getSelectedRow();
        if (selection > -1) {
          // The selected row index is used directly as the list index.
          PairValue<String, String> originalValue = pairData.get(selection);
          PairValue<String, String> value = showEditor(originalValue, labels.get(EDIT_TITLE));
          if (value != null) {
            // Removing the old pair and inserting the new one at the same index replaces it in
            // place, so the row keeps its position; an update event is enough because the row
            // count stays the same.
            int index = pairData.indexOf(originalValue);
            if (pairData.remove(originalValue)) {
              pairData.add(index, value);
              model.fireTableRowsUpdated(index, index);
              table.setRowSelectionInterval(index, index);
              fireChangeEvent();
            }
          }
        }
      }
    };
    remove = new AbstractAction(GHMessages.TwoFieldValueEditor_deleteButton) {
      @Override
      public void actionPerformed(ActionEvent e) {
        int index = table.getSelectedRow();
        if (index > -1) {
          // Any answer other than Yes, including closing the prompt, leaves the list unchanged.
          if (JOptionPane.showConfirmDialog(table, labels.get(DELETE_CONFIRM), GHMessages.TwoFieldValueEditor_confirmTitle,
              JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
          }
          pairData.remove(index);
          // The row to select next comes from the reduced list size and the deleted position; when
          // the last row goes, nothing is selected.
          index = GeneralGUIUtils.getIndexToSelectAfterDelete(pairData.size(), index);
          // A full data-changed event is used because the rows after the deleted one move up.
          model.fireTableDataChanged();
          if (pairData.size() > 0) {
            table.setRowSelectionInterval(index, index);
          }
          fireChangeEvent();
        }
      }
    };
  }

  private void enabledButtons() {
    boolean enabled = table.getSelectedRow() > -1;
    edit.setEnabled(enabled);
    remove.setEnabled(enabled);
  }

  /**
   * Replaces all rows with the elements of the given list, with null meaning empty, then selects
   * the first row if there is one; the change listener is not notified.
   */
  public void setValue(List<PairValue<String, String>> programs) {
    pairData.clear();
    if (programs != null) {
      pairData.addAll(programs);
    }
    model.fireTableDataChanged();
    if (table.getRowCount() > 0) {
      table.setRowSelectionInterval(0, 0);
    }
    enabledButtons();
  }

  public List<PairValue<String, String>> getValue() {
    // Returns a copy, so changes the caller makes do not reach the table.
    return new ArrayList<PairValue<String, String>>(pairData);
  }

  public boolean isEmpty() {
    return pairData.isEmpty();
  }

  public List<String> getColumn1Values() {
    return getColumnValues(true);
  }

  public List<String> getColumn2Values() {
    return getColumnValues(false);
  }

  private List<String> getColumnValues(boolean first) {
    List<String> values = new ArrayList<String>();
    for (PairValue<String, String> value : pairData) {
      // Pairs keep their order, so the two column lists line up index by index.
      values.add(first ? value.getFirst() : value.getSecond());
    }
    return values;
  }

  public Component getComponent() {
    return panel;
  }

  private AbstractTableModel createTableModel() {
    return new AbstractTableModel() {
      private static final long serialVersionUID = 1L;

      @Override
      public Class<?> getColumnClass(int columnIndex) {
        return String.class;
      }

      @Override
      public int getColumnCount() {
        return 2;
      }

      @Override
      public String getColumnName(int columnIndex) {
        switch (columnIndex) {
        case 1:
          return labels.get(COL2_NAME);
        default:
          return labels.get(COL1_NAME);
        }
      }

      @Override
      public int getRowCount() {
        return pairData.size();
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        PairValue<String, String> row = pairData.get(rowIndex);
        switch (columnIndex) {
        case 1:
          return row.getSecond();
        default:
          return row.getFirst();
        }
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Cells are never edited in place; every change goes through the dialog.
        return false;
      }
    };
  }

  private PairValue<String, String> showEditor(PairValue<String, String> editValue, String title) {
    JPanel main = new JPanel(new TableLayout(new double[][] {
        { 10, TableLayout.PREFERRED, 5, TableLayout.FILL, 10 },
        { 10, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 10 } }));
    // With no pair given, as for an add, both fields start empty; otherwise they show the current
    // values.
    final JTextField value1 = new JTextField(editValue == null ? null : editValue.getFirst());
    value1.setToolTipText(labels.get(COL1_TOOLTIP));
    final JTextField value2 = new JTextField(editValue == null ? null : editValue.getSecond());
    value2.setToolTipText(labels.get(COL2_TOOLTIP));
    value1.setColumns(25);
    main.add(new JLabel(labels.get(COL1_NAME)), "1,1");
    main.add(value1, "3,1");
    main.add(new JLabel(labels.get(COL2_NAME)), "1,3");
    main.add(value2, "3,3");

    GHGenericDialog dlg = new GHGenericDialog(SwingUtilities.getWindowAncestor(panel),title,0, true) {

      private static final long serialVersionUID = 1L;
      {
        getContentPane().add(main, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(TwoFieldValueEditor.this.table);
      }

      @Override
      protected void onOK() {
        // OK is refused with a message until the fields pass: with requireBothValues both trimmed
        // values must be non-empty, otherwise at least one must be. Example: "  " and "x" pass
        // only when requireBothValues is false, giving the pair ("", "x").
        if (TwoFieldValueEditor.this.requireBothValues) {
          if (value1.getText().trim().isEmpty() || value2.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Both values must be specified.");
          } else {
            super.onOK();
          }
        } else if (value1.getText().trim().isEmpty() && value2.getText().trim().isEmpty()) {
          JOptionPane.showMessageDialog(this, "At least one value must be specified.");
        } else {
          super.onOK();
        }
      }
    };
    dlg.setVisible(true);

    // The values are read once setVisible returns; a cancelled dialog gives null.
    if (dlg.wasCancelled()) {
      return null;
    }

    // Both values are stored trimmed.
    return PairValue.of(value1.getText().trim(), value2.getText().trim());
  }

  public void setChangeListener(ChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  private void fireChangeEvent() {
    if (changeListener != null) {
      // Called only from the add, edit and delete actions, so setValue and setEnabled never
      // notify.
      changeListener.stateChanged(new ChangeEvent(this));
    }
  }

  public void setEnabled(boolean enabled) {
    table.setEnabled(enabled);
    // When enabling, add turns on but edit and delete follow the current selection.
    if (enabled) {
      add.setEnabled(true);
      enabledButtons();
    } else {
      add.setEnabled(enabled);
      edit.setEnabled(enabled);
      remove.setEnabled(enabled);
    }
  }
}
