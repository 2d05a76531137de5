package com.talnoro.wizard;

import com.talnoro.common.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A wizard panel for presenting tables.  This contains an editing table with
 * buttons move up, move down, add, edit and delete.
 */
public abstract class TableWizardPanel extends WizardPanel {

    private JPanel                           m_jpTablePanel = null;
    private JTable                           m_jtEditing     = null;
    private JButton                          m_jbAdd = null;
    private JButton                          m_jbEdit = null;
    private JButton                          m_jbDelete = null;
    private JButton					         m_jbMoveUp = null;
    private JButton					         m_jbMoveDown = null;

    /**
     * Creates a new <code>TableWizardPanel</code>.
     */
    public TableWizardPanel() {
    }

    /**
     * Performs the actual building of the table layout.
     */
    protected void buildTablePanel() {
        JPanel treePanel = getJpTablePanel();

        double[][] size = new double[][] { { TableLayout.PREFERRED, 5, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED, 5,
        				TableLayout.PREFERRED, 5, TableLayout.PREFERRED },
                						  { TableLayout.FILL, 5, TableLayout.PREFERRED }
        };
        treePanel.setLayout(new TableLayout(size));
        treePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JScrollPane pane = new JScrollPane(getJtEditing());
        treePanel.add(pane, "0,0,8,0");
        treePanel.add(getJbMoveUp(), "0,2");
        treePanel.add(getJbMoveDown(), "2,2");
        treePanel.add(getJbAdd(), "4,2");
        treePanel.add(getJbEdit(), "6,2");
        treePanel.add(getJbDelete(), "8,2");
    }

    /**
     * @return if it is possible to edit the current table selection.
     */
    public boolean canEdit() {
        return true;
    }

    /**
     * @return if it is possible to delete the current table selection.
     */
    public boolean canDelete() {
        return true;
    }

    /**
     * @return if it is possible to add to the current table.
     */
    public boolean canAdd() {
        return true;
    }
    
    /**
     * @return if it is possible to move the current table selction up
     */
    public boolean canMoveUp() {
    	return true;
    }

    /**
     * @return if it is possible to move the current table selction down
     */    
    public boolean canMoveDown() {
    	return true;
    }

    /**
     * This is performed when the add button is clicked.
     */
    public void add() {
    }

    /**
     * This is performed when the delete button is clicked.
     */
    public void delete() {
    }

    /**
     * This is performed when the edit button is clicked.
     */
    public void edit() {
    }
    
    /**
     * This is performed when the move up button is clicked.
     */
    public void moveUp() {
    }
    
    /**
     * This is performed when the move down button is clicked.
     */
    public void moveDown() {
    }

    /**
     * @return the table panel.
     */
    public JPanel getJpTablePanel() {
        if (m_jpTablePanel == null) {
            m_jpTablePanel = new JPanel();
        }
        return m_jpTablePanel;
    }

    /**
     * @return the table.
     */
    public JTable getJtEditing() {
        if (m_jtEditing == null) {
            m_jtEditing = new JTable();
            m_jtEditing.setDefaultRenderer(Object.class, new ModifiedTableCellRenderer());
        }
        return m_jtEditing;
    }

    /**
     * @return the add button.
     */
    public JButton getJbAdd() {
        if (m_jbAdd == null) {
            m_jbAdd = new JButton(new TableAction(GHMessages.TableWizardPanel_new) {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting()) {
                        setEnabled(canAdd());
                    }
                }

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (stopTableEditing()) {
                        add();
                    }
                }
            });
            getJtEditing().getSelectionModel().addListSelectionListener((ListSelectionListener) m_jbAdd.getAction());
        }
        return m_jbAdd;
    }
    
    /**
     * @return the delete button.
     */
    public JButton getJbDelete() {
        if (m_jbDelete == null) {
            TableAction action = new TableAction(GHMessages.TableWizardPanel_delete) {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting()) {
                        setEnabled(canDelete());
                    }
                }

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (stopTableEditing()) {
                        delete();
                    }
                }
            };
            getJtEditing().getSelectionModel().addListSelectionListener(action);
            action.setEnabled(false);
            m_jbDelete = new JButton(action);
        }
        return m_jbDelete;
    }

    /**
     * @return the edit button.
     */
    public JButton getJbEdit() {
        if (m_jbEdit == null) {
            TableAction action = new TableAction(GHMessages.TableWizardPanel_edit) {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting()) {
                        setEnabled(canEdit());
                    }
                }

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (stopTableEditing()) {
                        edit();
                    }
                }
            };
            getJtEditing().getSelectionModel().addListSelectionListener(action);
            action.setEnabled(false);
            m_jbEdit = new JButton(action);
        }
        return m_jbEdit;
    }
    
    /**
     * @return the move up button 
     */
    public JButton getJbMoveUp() {
    	if (m_jbMoveUp == null) {
    		TableAction moveUpaction = new TableAction(GHMessages.TableWizardPanel_moveUp) {
    			public void valueChanged(ListSelectionEvent e) {
    				if (!e.getValueIsAdjusting()) {
    					setEnabled(canMoveUp());
    				}
    			}
    			
    			public void actionPerformed(ActionEvent e) {
    				if (stopTableEditing()) {
    					moveUp();
    				}
    			}
    		};
    		getJtEditing().getSelectionModel().addListSelectionListener(moveUpaction);
    		moveUpaction.setEnabled(false);
    		m_jbMoveUp = new JButton(moveUpaction);
    	}
    	return m_jbMoveUp;
    }

    /**
     * @return the move down button 
     */
    public JButton getJbMoveDown() {
    	if (m_jbMoveDown == null) {
    		TableAction moveDownaction = new TableAction(GHMessages.TableWizardPanel_moveDown) {
    			public void valueChanged(ListSelectionEvent e) {
    				if (!e.getValueIsAdjusting()) {
    					setEnabled(canMoveDown());
    				}
    			}
    			
    			public void actionPerformed(ActionEvent e) {
    				if (stopTableEditing()) {
    					moveDown();
    				}
    			}
    		};
    		getJtEditing().getSelectionModel().addListSelectionListener(moveDownaction);
    		moveDownaction.setEnabled(false);
    		m_jbMoveDown = new JButton(moveDownaction);
    	}
    	return m_jbMoveDown;
    }

    private abstract class TableAction extends AbstractAction implements ListSelectionListener {
        public TableAction(String name) {
            super(name);
        }
    }

    /**
     * A table cell renderer that applies the table's own foreground and background
     * colours, using the selection colours for selected cells.
     */
    private static class ModifiedTableCellRenderer extends DefaultTableCellRenderer {
        /* (non-Javadoc)
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            return this;
        }
    }

    /* (non-Javadoc)
     * @see com.talnoro.wizard.WizardPanel#validateNext(java.util.List)
     */
    @Override
    public boolean validateNext(List<String> messages) {
        if (!stopTableEditing()) {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.talnoro.wizard.WizardPanel#validateBack(java.util.List)
     */
    @Override
    public boolean validateBack(List<String> messages) {
        if (!super.validateBack(messages) || !stopTableEditing()) {
            return false;
        }
        return true;
    }

    /**
     * This will stop the table editing if the table has been edited by the user.  after this call
     * the table will be the version user entered.
     * @return false if editing could not (or should not) stop.
     */
    protected boolean stopTableEditing() {
        CellEditor cellEditor = getJtEditing().getCellEditor();
        if (cellEditor != null && !cellEditor.stopCellEditing()) {
        	return false;
        }
        return true;
    }
}
