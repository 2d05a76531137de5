/*
 * Table cell editor that shows the cell value as a label with a fixed 25-pixel "..." button to its
 * right, laid out in a TableLayout panel. Pressing the button hands the event source to the
 * subclass's launch, and the subclass also supplies the edited value through getCellEditorValue.
 * Each call to getTableCellEditorComponent renders the label for the new value and copies the
 * label's colours onto the panel and the button, so the whole cell matches.
 */
package com.talnoro.swing;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * AN abstract cell editor for components with a '...' button to launch a dialog
 * etc.
 * 
 */
public abstract class AbstractLabelledButtonCellEditor extends AbstractCellEditor implements TableCellEditor {
	 private final JButton						button	= new JButton("...");
	 private final JPanel						component;

	 private final DefaultTableCellRenderer		label;

	 private final ActionListener				launcher = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// parent stays null when the event source is not a Component, so launch must
				// accept null.
				Component parent = null;
				if (e.getSource() instanceof Component) {
					parent = (Component) e.getSource();
				}
				
				launch(parent);
			}};

	/**
	 * Create a label / button editor which calls {@link #launch(Component)} with the button
	 * as parent when you hit the button.
	 */
	public AbstractLabelledButtonCellEditor() {
		label = new DefaultTableCellRenderer();
		
		button.setBorderPainted(false);	

		button.addActionListener(launcher);
		
		label.setOpaque(false);
		component = new JPanel(new TableLayout(new double[][] { { TableLayout.FILL, 25 }, { TableLayout.FILL } }));
		
		component.add(label, "0,0");
		component.add(button, "1,0");
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Passing true for isSelected and hasFocus renders the label in the table's selection
		// colours, which the next lines copy to the panel and the button.
		label.getTableCellRendererComponent(table, value, true, true, row, column);
		
		component.setBackground(label.getBackground());
		component.setForeground(label.getForeground());
        button.setBackground(label.getBackground());
        button.setForeground(label.getForeground());
        
		return component;
	}
	
	@Override
	abstract public Object getCellEditorValue();
	
	abstract protected void launch(Component parent);
}
