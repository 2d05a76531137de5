/*
 * Adds a per-row tooltip from a ToolTipGenerator, set either on a wrapped renderer's component or,
 * when none was given, on this renderer itself. The generator receives only the row index, so
 * every column in a row gets the same tooltip.
 */
package com.talnoro.swing;

import com.talnoro.common.nls.GHMessages;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ToolTipTableCellRenderer extends DefaultTableCellRenderer
{
	private final ToolTipGenerator m_generator;
	private final TableCellRenderer m_renderer;

	public ToolTipTableCellRenderer(final ToolTipGenerator generator)
	{
		this(generator, null);
	}
	
	public ToolTipTableCellRenderer(final ToolTipGenerator generator, TableCellRenderer renderer)
	{
		// A generator is required because every render calls it; the wrapped renderer may be null.
		if(generator == null) throw new IllegalArgumentException(GHMessages.ToolTipTableCellRenderer_generatorNotBeNullException);
		
		m_generator = generator;
		
		m_renderer = renderer;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component component = null;
		
		if(m_renderer != null){
			component = m_renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// A component that is not a JComponent is returned without a tooltip.
			if(component instanceof JComponent){
				((JComponent)component).setToolTipText(m_generator.generate(row));
			}
		} else {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setToolTipText(m_generator.generate(row));
		}
		// Returns this renderer when no renderer is wrapped, or when the wrapped renderer returned
		// null.
		return component != null ? component : this;
	}
	
	public interface ToolTipGenerator
	{
		String generate(int row);
	}
}
