/*
 * Shows the JVM system properties as a read-only two-column Swing table, with one row per property
 * key sorted in natural order. Column 0 holds the key and column 1 its value. Keys are collected
 * once, at construction. Values are looked up again from the system Properties object on every
 * cell read.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

public class JVMInfoMOD extends AbstractTableModel {
	private ArrayList m_keys;
	private Properties m_properties;

	public JVMInfoMOD(){
		m_properties = System.getProperties();
		m_keys = new ArrayList();

		Enumeration enumeration = m_properties.keys();

		while (enumeration.hasMoreElements()){
			m_keys.add(enumeration.nextElement());
		}

		// Sorting fixes the row-to-key mapping, so row indexes stay stable between calls.
		Collections.sort(m_keys);
	}

	@Override
    public boolean isCellEditable(int row, int column){
		return false;
	}

	@Override
    public int getColumnCount(){
		return 2;
	}

	@Override
    public String getColumnName(int column){
		switch (column){
		case 0:
			return GHMessages.JVMInfoMOD_property;

		case 1:
			return GHMessages.JVMInfoMOD_value;
		}

		return "";
	}

	@Override
    public int getRowCount(){
		return m_keys.size();
	}

	@Override
    public Object getValueAt(int row, int column){
		Object value = null;

		// Rows past the collected keys, and columns other than 0 and 1, give null.
		if (row < m_keys.size()){
			switch (column){
			case 0:
				value = m_keys.get(row);
				break;

			case 1:
				Object key = m_keys.get(row);
				value = m_properties.get(key);

				// A key removed since construction has no value, so it shows "Unknown" rather than
				// a blank cell.
				if (value == null){
					value = "Unknown"; //$NON-NLS-1$
				}

				break;
			}
		}

		return value;
	}
}
