/*
 * Extends the MRU model so its list shows one extra entry, the browse item, always at the last
 * index. Adding or inserting a string equal to that name is ignored, so it never enters the stored
 * list, and the string passed must be non-null. The name defaults to a localised message unless
 * the four-argument constructor supplies one.
 */
package com.talnoro.utils.genericGUI.comboboxes;

import com.talnoro.common.nls.GHMessages;

public class MRUBrowseComboBoxModel extends MRUComboBoxModel {

    private static final String BROWSE = GHMessages.MRUBrowseComboBoxModel_browse;
	private String browseItemName = BROWSE;

	public MRUBrowseComboBoxModel(String mruID, MRUHistorySource source,
			int maxSize) {
		super(mruID, source, maxSize);
	}

	public MRUBrowseComboBoxModel(String mruID, MRUHistorySource source,
			int maxSize, String browseItemName) {
		super(mruID, source, maxSize);
		this.browseItemName = browseItemName;
	}

	public String getBrowseItemName() {
		return browseItemName;
	}
	@Override
	public void addElement(String obj) {
		if (!obj.equals(browseItemName)) {
			super.addElement(obj);
		}
	}
	@Override
	public void insertElementAt(String obj, int index) {
		if (!obj.equals(browseItemName)) {
			super.insertElementAt(obj, index);
		}
	}

	@Override
	public String getElementAt(int index) {
		// With three stored entries, getSize returns 4 and index 3 maps to the browse item.
		if (index == super.getSize()) {
			return browseItemName;
		} else {
			return super.getElementAt(index);
		}
	}

	/**
	 * add the 'browse' action to the list
	 */
	@Override
	public int getSize() {
		return super.getSize() + 1;
	}

}
