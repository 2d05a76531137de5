/*
 * Renders a cell as a panel with a label component in a filling left column and a fixed 25-pixel
 * button in the right column. Each render puts the label component into cell 0,0 and copies this
 * renderer's current colours onto the panel and the button. By default those colours come from the
 * superclass rendering done in getLabelComponent. setButtonEnabled changes the button's state for
 * all later renders.
 */
package com.talnoro.swing;

import com.talnoro.common.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class AbstractLabelledButtonTableCellRenderer extends DefaultTableCellRenderer {
	private final JButton button = new JButton(GHMessages.AbstractLabelledButtonTableCellRenderer_buttonText);
	private final JPanel component;
	
	
	public AbstractLabelledButtonTableCellRenderer(){
		button.setBorderPainted(false);	
		
		component = new JPanel();
		
		// a filling column for the label and a fixed-width column for the button
		double[][] sizes = new double[][]{{TableLayout.FILL, 25},{TableLayout.FILL}};
		component.setLayout(new TableLayout(sizes));
		
		component.add(button, "1,0");
		
		// The panel is opaque so that the background copied in on each render is actually painted.
		component.setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The label is added on every call, not once in the constructor, because getLabelComponent
		// can return a different component for each cell; by default it returns this renderer
		// itself, whose colours the next lines copy.
		component.add(getLabelComponent(table, value, isSelected, hasFocus, row, column),"0,0");
		component.setBackground(getBackground());
		component.setForeground(getForeground());
        
        button.setBackground(getBackground());
        button.setForeground(getForeground());
		
		return component;
	}

	public void setButtonEnabled(boolean b) {
		button.setEnabled(b);		
	}
	
	protected Component getLabelComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column){
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
