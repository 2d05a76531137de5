/*
 * Wraps an editable Swing combo box of strings that, unless marked fixed, keeps its entries as a
 * most-recently-used list. Each action event moves the selected text to the top, drops any earlier
 * copy and trims the list to MAX_LIST_ENTRIES. The width m_x and the constant height m_y pin the
 * box's preferred, minimum and maximum sizes. The private UI subclass reports the same pair as its
 * display size, so content never widens the box.
 */
package com.talnoro.utils.genericGUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class UpdateableComboBox implements ActionListener{
	private static final int DEFAULT_WIDTH = 220;
	private JComboBox m_combo = null;
	private int m_x = DEFAULT_WIDTH;
	private final int m_y = 22;
	private boolean m_fixedList = false;
	
	public static final int MAX_LIST_ENTRIES = 20;
	
	public UpdateableComboBox(String[] initFields, boolean isFixedList, int width){
		
		m_x = width;
		
		if(initFields!=null) m_combo = new JComboBox(initFields);
		else m_combo = new JComboBox();
		
		setFixedList(isFixedList);
		// The UI reads m_x on every size query, so later width changes made through setWidth reach
		// it too.
		m_combo.setUI( new UpdateableComboBoxUI(this) );
		
		m_combo.setPreferredSize(new Dimension(m_x,m_y));
		m_combo.setMinimumSize(new Dimension(m_x,m_y));
		m_combo.setMaximumSize(new Dimension(m_x,m_y));
		
		m_combo.setEditable(true);
		m_combo.addActionListener(this);
		
		// Starts with empty text rather than with the first of initFields selected.
		setText("");
	}
	
	public void setWidth(int width){
		Dimension dim = m_combo.getPreferredSize();
		// The height is kept from the current preferred size, so only the width changes, and m_x
		// is updated so the UI's display size follows.
		dim.setSize( width, dim.getHeight());

		m_x = width;

		m_combo.setPreferredSize(new Dimension(dim));
		m_combo.setMinimumSize(new Dimension(dim));
		m_combo.setMaximumSize(new Dimension(dim));		
	}
	
	public void actionPerformed(ActionEvent e) {
		X_addString( (String) m_combo.getSelectedItem() );
	}
	
	/**
	 * Example: with 20 entries and new text, the insertion gives 21 and the last entry is removed.
	 * Text already present is removed first, so the count stays the same and that entry just moves
	 * to index 0.
	 */
	private void X_addString(String s){
		if( !isFixedList() ){
			for(int i = 0; i < m_combo.getItemCount(); i++){
				if( s.equals( m_combo.getItemAt(i) ) ){
					m_combo.removeItemAt(i);
					break;
				}
			}
		
			m_combo.insertItemAt(s, 0);
			m_combo.setSelectedIndex(0);
			if(m_combo.getItemCount() > MAX_LIST_ENTRIES) m_combo.removeItemAt( m_combo.getItemCount()-1 );
		}
	}
	
	public JComboBox getComboBox(){
		return m_combo;
	}
	
	public String getText(){
		String s = (String) m_combo.getSelectedItem();
		// An empty editable box with nothing selected yields an empty string instead of null.
		if(s==null) s = "";
		return s;
	}
	
	public void setText(String text){
		m_combo.setSelectedItem(text);
	}

	private class UpdateableComboBoxUI extends BasicComboBoxUI
	{
		private final UpdateableComboBox comboBox;

		public UpdateableComboBoxUI(UpdateableComboBox combo) { this.comboBox = combo; }
		
		protected ComboPopup createPopup() { return new UpdateableComboPopup(comboBox.getComboBox()); }
		
		protected Dimension getDisplaySize() { return new Dimension(comboBox.m_x, comboBox.m_y); }
		
		protected Dimension getDefaultSize() { return new Dimension(comboBox.m_x,comboBox.m_y); }
	}
	
	private class UpdateableComboPopup extends BasicComboPopup{
		private JScrollPane m_pane;
		private final int m_scrollHeight = 22;
		
		public UpdateableComboPopup(JComboBox combo){ super(combo); }
		
		protected JScrollPane createScroller()
		{
			m_pane = new JScrollPane(this.list,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			return m_pane;
		}
		
		protected int getPopupHeightForRowCount(int maxRowCount)
		{
			int height = super.getPopupHeightForRowCount(maxRowCount);
			if(m_pane != null && m_pane.isVisible()) height += m_scrollHeight;
			
			return height;
		}
	}

	public boolean isFixedList() {
		return m_fixedList;
	}

	public void setFixedList(boolean b) {
		m_fixedList = b;
	}
}
