package com.talnoro.utils.genericGUI;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MapSelectorPanel<K, V> extends JPanel implements ActionListener 
{
	public static String SELECTED_VALUE_CHANGED_PROP = "selectedValueChanged";

	private boolean								m_shouldRemoveNoSelectionText = false;
	private JComboBox							m_jcbMapKeys;
	private final Map<K, V>						m_map;

	/*
	 * for firing property change events
	 */
	private Entry								m_lastEntry = null;
	private int									m_lastSelectedIndex = -1;
	/**
	 * Constructs a panel that allows the user to select a given key in a map corresponding to 
	 * some value.
	 * 
	 * @param map The map from which to get the keys and values
	 * @param label The text label that is shown to the user
	 * @param noSelectionText The initial placeholder item, or null for none
	 */
	public MapSelectorPanel(Map<K, V> map, String label, String noSelectionText)
	{
		m_map = map;
		X_initialiseKeyList(noSelectionText);
		
		TableLayout tl = new TableLayout(
				new double[] { TableLayout.PREFERRED, 5, TableLayout.FILL }, 
				new double[] { TableLayout.PREFERRED});
		
		this.setLayout(tl);
		
		this.add(new JLabel(label), "0,0");
		this.add(m_jcbMapKeys, "2,0");
	}

	public void setSelectedIndex(int index) {
		m_jcbMapKeys.setSelectedIndex(index);
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		int selectedIndex = m_jcbMapKeys.getSelectedIndex();
		Object key = m_jcbMapKeys.getSelectedItem();
		
		// If there is a selection remove the no selection item in order to 
		// prevent the user from choosing the no selection item in the future
		if (selectedIndex != 0 && m_shouldRemoveNoSelectionText)
		{
			Dimension d = m_jcbMapKeys.getSize();
			m_shouldRemoveNoSelectionText = false;
			m_jcbMapKeys.removeItemAt(0);
			m_jcbMapKeys.setPreferredSize(d);
			selectedIndex--;
		}
		
		if (selectedIndex == 0 && m_shouldRemoveNoSelectionText)
			return;
		
		// if we have not made a change we don't need to fire
		if (m_lastSelectedIndex == selectedIndex)
			return;
		
		// store the last selected index, so we can tell when our index has changed.
		m_lastSelectedIndex = selectedIndex;
		
		Object value = m_map.get(key);
		
		Entry newEntry = new Entry(key, value);
		
		firePropertyChange(SELECTED_VALUE_CHANGED_PROP, m_lastEntry, newEntry);
		
		m_lastEntry = newEntry;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void X_initialiseKeyList(String noSelectionText)
	{
		Object[] connectionNames = m_map.keySet().toArray();
		Arrays.sort(connectionNames);
		m_jcbMapKeys = new JComboBox(connectionNames);

		// initially there is a no selection item in the combo box - this will need to be removed
		// once the user has made a selection
		if (noSelectionText != null) {
			m_shouldRemoveNoSelectionText = true;
			m_jcbMapKeys.insertItemAt(noSelectionText, 0) ;
			m_jcbMapKeys.setSelectedIndex(0);
		}
		
		m_jcbMapKeys.addActionListener(this);
	}
	
	public static class Entry {

		private final Object			m_key;
		private final Object			m_value;
		
		Entry(Object key, Object value) {
			m_key = key;
			m_value = value;
		}

		public Object getKey() {
			return m_key;
		}

		public Object getValue() {
			return m_value;
		}
	}
}
