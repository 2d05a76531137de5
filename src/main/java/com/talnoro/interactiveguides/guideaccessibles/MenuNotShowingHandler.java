package com.talnoro.interactiveguides.guideaccessibles;

import com.jidesoft.swing.JideMenu;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Handle non-showing menu items by opening the menu that contains them.
 */
public class MenuNotShowingHandler implements NotShowingHandler {

	@Override
	public void ensureShowing(Component component) {
		Container parent = null;

		if (component instanceof javax.swing.JMenuItem) {
			parent = component.getParent();

			// step up the hierarchy to root, looking for closed menus
			while (parent != null)  {
				if (parent instanceof javax.swing.JPopupMenu) {
					JPopupMenu popup = (JPopupMenu) parent;
					Component invoker = popup.getInvoker();

					if (invoker instanceof com.jidesoft.swing.JideSplitButton) {
						((JideSplitButton) invoker).doClickOnMenu();
						break;
					}
					if (invoker instanceof com.jidesoft.swing.JideMenu) {
						((JideMenu) invoker).doClick();
						break;
					}
				}
				parent = parent.getParent();
			}

			// finally: force selection for good measure
			((JMenuItem) component).setSelected(true);
			((JMenuItem) component).setArmed(true);
		}
	}
}
