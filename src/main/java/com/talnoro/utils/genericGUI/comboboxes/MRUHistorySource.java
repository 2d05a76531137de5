/*
 * Supplies the list of strings stored under a given name.
 */
package com.talnoro.utils.genericGUI.comboboxes;

import java.util.List;

public interface MRUHistorySource {

	public abstract List<String> getMRUList(String mruName);

}
