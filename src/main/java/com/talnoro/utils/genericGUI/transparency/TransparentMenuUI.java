package com.talnoro.utils.genericGUI.transparency;

import javax.swing.plaf.basic.BasicMenuUI;

/**
 * A menu UI that leaves the menu transparent, so the bar's painting shows behind a menu title; the
 * selection colour is still painted while the menu is open.
 */
public class TransparentMenuUI extends BasicMenuUI {
	@Override
	protected void installDefaults() {
		super.installDefaults();
		menuItem.setOpaque(false);
	}
}
