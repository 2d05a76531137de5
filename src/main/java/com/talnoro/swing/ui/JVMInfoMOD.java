/*
 * Shows the JVM's system properties as a read-only two-column table of name and value. Keys are
 * collected and sorted once at construction, so properties added later never appear, while values
 * are read from the same Properties object on each request. A key removed since construction shows
 * "Unknown". Rows past the end and unknown columns yield null, and unknown column names yield an
 * empty string.
 */
package com.talnoro.swing.ui;

import com.talnoro.common.nls.GHMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

public class JVMInfoMOD extends AbstractTableModel
{

	private ArrayList	m_keys			= null;
	private Properties			m_properties	= System.getProperties();

	public JVMInfoMOD()
	{
		m_keys = new ArrayList();
		//Collect and sort keys
		Enumeration enumeration = m_properties.keys();
		while(enumeration.hasMoreElements())
		{
			m_keys.add(enumeration.nextElement());
		}
		Collections.sort(m_keys);
	}
	public boolean isCellEditable(int i, int j)
	{
		return false;
	}
	public int getColumnCount()
	{
		return 2;
	}
	public String getColumnName(int i)
	{

		switch(i)
		{
			case 0 :
			return GHMessages.JVMInfoMOD_property;
			case 1 :
			return GHMessages.JVMInfoMOD_value;
		}
		return "";
	}
	public int getRowCount()
	{
		return m_keys.size();
	}
	public Object getValueAt(int i, int j)
	{
		Object obj = null;
		if(i >= m_keys.size())
		{
			return null;
		}
		switch(j)
		{
			case 0 :
			obj = m_keys.get(i);
			break;
			case 1 :
			Object key = m_keys.get(i);
			obj = m_properties.get(key);
			if(obj == null)
			{
				obj = "Unknown";
			}
			break;
		}
		return obj;
	}
}
