/*
 * Combo box model over a most-recently-used list of strings. The list is the one the history
 * source stores under the model's id, changed in place, so what is added here is remembered by the
 * source. Adding an entry moves it to the top; the list keeps at most maxSize entries.
 */
package com.talnoro.utils.genericGUI.comboboxes;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class MRUComboBoxModel extends AbstractListModel<String> implements MutableComboBoxModel<String> {

	private final List<String> m_items;
	private final int m_maxSize;
	private Object m_selectedItem;

	public MRUComboBoxModel(String mruID, MRUHistorySource source, int maxSize) {
		m_items = source.getMRUList(mruID);
		m_maxSize = maxSize;
		if (!m_items.isEmpty()) {
			m_selectedItem = m_items.get(0);
		}
	}

	public boolean contains(String item) {
		return m_items.contains(item);
	}

	@Override
	public int getSize() {
		return m_items.size();
	}

	@Override
	public String getElementAt(int index) {
		return index >= 0 && index < m_items.size() ? m_items.get(index) : null;
	}

	@Override
	public Object getSelectedItem() {
		return m_selectedItem;
	}

	@Override
	public void setSelectedItem(Object anItem) {
		if (anItem == null ? m_selectedItem != null : !anItem.equals(m_selectedItem)) {
			m_selectedItem = anItem;
			fireContentsChanged(this, -1, -1);
		}
	}

	/**
	 * Puts the entry at the top of the list, taking it from where it was, and drops the oldest
	 * entries beyond the maximum size.
	 */
	@Override
	public void addElement(String item) {
		insertElementAt(item, 0);
	}

	@Override
	public void insertElementAt(String item, int index) {
		int old = m_items.indexOf(item);
		if (old >= 0) {
			m_items.remove(old);
			fireIntervalRemoved(this, old, old);
		}
		index = Math.min(index, m_items.size());
		m_items.add(index, item);
		fireIntervalAdded(this, index, index);
		while (m_items.size() > m_maxSize) {
			int last = m_items.size() - 1;
			m_items.remove(last);
			fireIntervalRemoved(this, last, last);
		}
	}

	@Override
	public void removeElement(Object item) {
		int index = m_items.indexOf(item);
		if (index >= 0) {
			removeElementAt(index);
		}
	}

	@Override
	public void removeElementAt(int index) {
		m_items.remove(index);
		fireIntervalRemoved(this, index, index);
	}

	@Override
	public void fireContentsChanged(Object source, int index0, int index1) {
		super.fireContentsChanged(source, index0, index1);
	}
}
