/*
 * Table cell renderer that asks a predicate, given the row index, whether a row is enabled.
 * Enabled rows show the value's text, or an empty string for null, in the table's normal or
 * selection colours. Disabled rows show empty text on the look-and-feel's disabled text-field
 * background, or on a darker selection background when selected. Subclasses can override both text
 * methods, and other renderers can reuse the two static colour helpers.
 */
package com.talnoro.swing;

import com.google.common.base.Predicate;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class DisablableTableCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * This colour is read once, when the class loads, so a later look-and-feel change is not
	 * picked up; UIManager returns null if the key is absent.
	 */
	private static final Color			 disabledBgColour		  = UIManager.getColor("TextField.disabledBackground");
	private final Predicate<Integer>	 enabledPredicate;
	
	public DisablableTableCellRenderer(Predicate<Integer> enabledPredicate) {
		this.enabledPredicate = enabledPredicate;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The superclass sets the text and colours first; the branches below overwrite the text
		// and both colours, so only its font, border and other settings remain.
		JLabel label = (JLabel) super.getTableCellRendererComponent( table,  value,  isSelected,  hasFocus,  row,  column);
		
		// I'm enabled
		if(isEnabled(row)) {
			label.setText(getEnabledText(table, value, isSelected, hasFocus, row, column));
			applyDefaultCellColour(this, table, isSelected);
		}
		// I'm disabled
		else {
			label.setText(getDisabledText(table, value, isSelected, hasFocus, row, column));
			applyGreyCellColour(this, table, isSelected);
		}
		return label;
	}

	/**
	 * This method is final, so the text and the colours always follow the same predicate for a
	 * given row index.
	 */
	protected final boolean isEnabled(int row) {
		return this.enabledPredicate.apply(row);
	}
		
	protected String getEnabledText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return value == null ? "" : value.toString();
	}
	
	protected String getDisabledText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return "";
	}

	

	/**
	 * Set default cell colours without grey.
	 */
	public static void applyDefaultCellColour(
			DefaultTableCellRenderer renderer, 
			JTable table, 
			boolean isSelected)
	{
		renderer.setForeground(
				isSelected ? 
						table.getSelectionForeground() : 
							table.getForeground());
		renderer.setBackground(
				isSelected ? 
						table.getSelectionBackground() : 
							table.getBackground());
	}

	/**
	 * Set cell colours to grey.
	 *  
	 * @param renderer
	 * @param table
	 * @param isSelected
	 */
	public static void applyGreyCellColour(
			DefaultTableCellRenderer renderer,
			JTable table,
			boolean isSelected)
	{
		renderer.setForeground(
				isSelected ? 
						table.getSelectionForeground() : 
							table.getForeground());
		renderer.setBackground(
				isSelected ? 
						table.getSelectionBackground().darker() : 
							disabledBgColour);
	}
}
