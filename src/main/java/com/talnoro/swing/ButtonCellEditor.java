package com.talnoro.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A <code>CellEditor</code> that shows a button in a <code>JTable</code> cell.
 * 
 *
 */
public abstract class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor
{
	/**
	 * The button that is displayed in the cell.
	 */
	protected final JButton				   button;

	/**
	 * Default constructor.
	 */
	public ButtonCellEditor()
	{
		super();
		button = new JButton();
		button.setOpaque(false);
		button.setFocusable(false);
		button.setBorderPainted(false);
		
		button.setAction(new AbstractAction(){
			@Override
			public void actionPerformed(ActionEvent e) {
				//custom action
				launch();
				
				//we don't want to edit the button
				fireEditingStopped();
			}
		});
	}
	
	abstract protected void launch();

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		setCellEditorValue(value);
		return button;
	}

	abstract protected void setCellEditorValue(Object value);

	@Override
	public boolean isCellEditable(EventObject evt)
	{
		// Only open if double click
		if (evt instanceof MouseEvent)
		{
			if (((MouseEvent) evt).getClickCount() < 2){
				return false;
			}
		}
		return true;
	}
}
