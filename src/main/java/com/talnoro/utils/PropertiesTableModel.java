/*
 * Read-only table model of a string-to-string map: one row per key in key order, the key in the
 * first column and its value in the second, under the same headings as JVMInfoMOD.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class PropertiesTableModel extends AbstractTableModel {
	private final Map<String, String> m_properties;
	private final List<String> m_keys;

	public PropertiesTableModel(final Map<String, String> properties) {
		m_properties = properties;
		m_keys = new ArrayList<String>(properties.keySet());
		Collections.sort(m_keys);
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? GHMessages.JVMInfoMOD_property : GHMessages.JVMInfoMOD_value;
	}

	@Override
	public int getRowCount() {
		return m_keys.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		String key = m_keys.get(row);
		return column == 0 ? key : m_properties.get(key);
	}
}
