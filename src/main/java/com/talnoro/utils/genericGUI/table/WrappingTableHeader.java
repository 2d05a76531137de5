/*
 * Renders table column headers as word-wrapping text areas. addToTable copies the header's
 * colours, font and border onto one shared instance and installs it on every column. When a
 * header's pixel width exceeds its column's width, the renderer allows up to three lines.
 */
package com.talnoro.utils.genericGUI.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class WrappingTableHeader extends JTextArea implements TableCellRenderer{

	public WrappingTableHeader() {
        setLineWrap(true);
        setWrapStyleWord(true);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column) {
    	 // The shared instance keeps its row count between calls and clears it only when column 0
    	 // is rendered. Any column rendered after one that needed 3 rows in the same pass also
    	 // gets 3.
    	 if (column == 0) {
    		 setRows(0);
    	 }
         TableColumn col = table.getColumnModel().getColumn(column);
         int width = col.getWidth();
        setText( value.toString() );
        setSize( getPreferredSize());
        // Example: a label 120 pixels wide in an 80-pixel column sets 3 rows, while a 60-pixel
        // label leaves the count as it was.
        int w = getFontMetrics(getFont()).stringWidth(value.toString());
        if (w > width) {
        	setRows(3);
        }
        return this;
    }
    
    public void addToTable(JTable table) {
        JTableHeader th = table.getTableHeader();
        setForeground(th.getForeground());
        setBackground(th.getBackground());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setFont(th.getFont());
        for (int i = 0; i < table.getColumnCount(); i++) {
        	th.getColumnModel().getColumn(i).setHeaderRenderer(this);
        }
    }

}
