/*
 * Menu item that carries what MenuUtils needs to file it: a path, the prefix to cut from that path
 * and the delimiter between its levels, plus child items that make MenuUtils show it as a submenu
 * named by its text instead.
 */
package com.talnoro.utils.genericGUI.menu;

import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class ExpandingMenuItem extends javax.swing.JMenuItem {
	private String                    m_path;
    private String                    m_delimiter;
    private String                    m_prefix;
    private ArrayList<JMenuItem>     m_childActions;	

	public ExpandingMenuItem (Action action) {
		super (action);
	}
	
	public ExpandingMenuItem(String text, Icon icon){
		super (text, icon);
	}
	
	public String getDelimiter() {
		return m_delimiter;
	}
	
	public void setDelimiter(String newVal) {
		m_delimiter = newVal;
	}
	
	public String getPath () {
		return m_path;
	}
	
	public void setPath (String path) {
		m_path = path;
	}
	
	public String getPrefix () {
		return m_prefix;
	}
	
	public void setPrefix (String prefix) {
		m_prefix = prefix;
	}
	
	public void setExpanded(boolean setValue) {
	}
	
	/**
	 * Created on first use; the same live list is returned each time, so children are added
	 * through it.
	 */
	public ArrayList<JMenuItem> getChildItems(){
		if (m_childActions == null)
			m_childActions = new ArrayList<JMenuItem>();
		return m_childActions;
	}
	
}
