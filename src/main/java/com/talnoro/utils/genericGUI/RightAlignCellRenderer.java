/*
 * Table cell renderer that returns one reused label, refilled for each cell with the text,
 * colours, font and an optional per-row icon. The label paints itself. It left-aligns the text
 * when the tracked column width can hold it beside the icon, and right-aligns it otherwise so a
 * long value shows its end. The column width comes from a property listener on the TableColumn,
 * because painting has no access to the column.
 */
package com.talnoro.utils.genericGUI;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renders cell text aligned to the left when it fits in the column, and
 * aligned to the right otherwise.
 * <p>
 * When the text is wider than the cell, aligning it to the right means the
 * <b>end of the cell text</b> stays visible.
 * </p>
 */
public class RightAlignCellRenderer extends DefaultTableCellRenderer {
	
	public static interface IconProvider {
		Icon get(int row);
	}

	private final RightAlignTextLabel m_label = new RightAlignTextLabel();

	/**
	 * Stays -1 until the column fires a width change, and while it is -1 paintComponent always
	 * right-aligns.
	 */
	private int m_columnWidth = -1;
	
	private final boolean m_stripExtension;
	
	private final IconProvider m_iconProvider;

	public RightAlignCellRenderer(TableColumn column, boolean stripExtension) {
		this(column, stripExtension, null);
	}
	
	public RightAlignCellRenderer(TableColumn column, boolean stripExtension, IconProvider iconProvider) {

		// track the column width, as it is not available when rendering the cell
		if (column != null) {
			column.addPropertyChangeListener(new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// Each width change overwrites the stored value, so the next paint uses the
					// new width.
					if (evt.getPropertyName().equals("width")) {
						RightAlignCellRenderer.this.m_columnWidth = ((Integer) evt.getNewValue()).intValue();
					}
				}

			});
		}

		this.m_stripExtension = stripExtension;
		this.m_iconProvider = iconProvider;
	}

	@Override
	public void setIcon(Icon icon) {
		// The superclass constructor can call this override before m_label is assigned, so the
		// null check skips that call.
		if (this.m_label != null) {
			this.m_label.setIcon(icon);
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value becomes the text "null".
		String text = String.valueOf(value);
		
		if (this.m_iconProvider != null) {
			setIcon(m_iconProvider.get(row));
		}

		if (this.m_stripExtension) {
			// Cuts at the last dot only, so "report.final.txt" becomes "report.final"; text
			// without a dot is unchanged.
			int index = text.lastIndexOf(".");
			if (index != -1) {
				text = text.substring(0, index);
			}
		}
		
		this.m_label.setText(text);
		this.m_label.setFont(table.getFont());

		if (isSelected) {
			this.m_label.setForeground(table.getSelectionForeground());
			this.m_label.setBackground(table.getSelectionBackground());
		} else {
			m_label.setForeground(table.getForeground());
			m_label.setBackground(table.getBackground());
		}
		
		this.m_label.setFont(table.getFont());

		return this.m_label;
	}

	private class RightAlignTextLabel extends JLabel {

		@Override
		public void paintComponent(Graphics gc) {
			String labelText = getText();
			Rectangle textBounds = gc.getFontMetrics().getStringBounds(labelText, gc).getBounds();

			// clear my background...

			gc.setColor(getBackground());
			gc.fillRect(0, 0, getWidth(), getHeight());
			gc.setColor(getForeground());

			// The text...
			int iconOffset = this.getIcon() != null ? this.getHeight() : 0;
			// The icon occupies a square as wide as the label is tall, so that width is reserved.
			// Example: column 120, text 90, height 16 with an icon gives 120 >= 106, so the text
			// starts at x 17. Text 110 wide is drawn at label width minus 110, which cuts off its
			// start when that is negative.
			if (RightAlignCellRenderer.this.m_columnWidth != -1 && RightAlignCellRenderer.this.m_columnWidth >= textBounds.width + iconOffset) {
				//this is to align text to the left
				gc.drawString(labelText, 1 + iconOffset, getHeight() / 2 + gc.getFontMetrics().getAscent() / 2);
			} else {
				//this is to align text to the right
				gc.drawString(labelText, getWidth() - textBounds.width, getHeight() / 2 + gc.getFontMetrics().getAscent() / 2);
			}

			// The icon, if set...
			if (this.getIcon() != null) {
				// calc size of icon and background...
				gc.setColor(getBackground());
				// Clears the icon square over any text drawn there, then draws the icon scaled to
				// at most the label height and centred. Height 20 and a 16-pixel icon give an
				// offset of 2. The icon must be an ImageIcon for the cast below.
				gc.fillRect(0, 0, getHeight(), getHeight());
				int h = Math.min(getIcon().getIconHeight(), getHeight());
				int offset = (getHeight() - h) / 2;
				gc.drawImage(((ImageIcon) this.getIcon()).getImage(), offset, offset, h, h, null);
			}
		}
	}

}
