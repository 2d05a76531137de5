package com.talnoro.utils.genericGUI;

/**
 * An item holder is an object that holds a single item.
 *
 */
public interface ItemHolder {

	/**
	 * @return An item.
	 */
	Object getItem();
}
