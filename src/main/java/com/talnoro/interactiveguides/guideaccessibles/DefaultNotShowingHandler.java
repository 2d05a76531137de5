/*
 * Makes a hidden component reachable by opening, outermost first, each ancestor that is not yet
 * showing. ensureShowing gets that ordered path from getPathToComponent and hands each step to
 * showComponent. showComponent activates dockable frames through their docking manager, clicks
 * split buttons and menus open, and arms and selects plain menu items.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DefaultNotShowingHandler implements NotShowingHandler {

	@Override
	public void ensureShowing(Component component) {
		List<Component> path = getPathToComponent(component);

		for(Component comp:path) {
			showComponent(comp);
		}
	}

	/**
	 * Show the type of component we are considering based on it's type. 
	 * @param comp Component to show
	 */
	private static void showComponent(Component comp) {
		// A frame with no docking manager is left untouched.
		if (comp instanceof DockableFrame) {
			DockingManager manager = ((DockableFrame)comp).getDockingManager();
			if (manager != null) {
				manager.activateFrame(((DockableFrame)comp).getKey());
			}
		} else if (comp instanceof JideSplitButton) {
			((JideSplitButton)comp).doClickOnMenu();
		} else if (comp instanceof JideMenu) {
			((JideMenu)comp).doClick();
		} else if (comp instanceof JMenuItem) {
			// Don't do a doClick actually execute the menu item
			((JMenuItem)comp).setSelected(true);
			((JMenuItem)comp).setArmed(true);
		}
	}

	/**
	 * @param component Component to start from.
	 * @return Returns the ordered list of containers that need to be "shown" in order for
	 * this component to be showing.
	 */
	private static List<Component> getPathToComponent(Component component) {
		Component root = null;
		List<Component> notShown = new ArrayList<>();

		// The climb starts at the parent; with no parent the path is just the component itself.
		Container parent = component.getParent();

		root = parent;

		// Each hidden ancestor is put in front, so the list ends up outermost first.
		while(root != null && !root.isShowing()) {
			notShown.add(0, root);

			// A popup with no parent is followed to its invoker, the component that opens it, so
			// the climb carries on past the popup.
			if (root.getParent() == null && root instanceof JPopupMenu) {
				root = ((JPopupMenu) root).getInvoker();
			} else  {
				root = root.getParent();
			}
		}

		// The first showing ancestor also goes at the head, because it may be the menu or split
		// button whose click opens the hidden chain.
		if (root != null) {
			notShown.add(0, root);
		}

		// The target goes last, so a menu item is armed only after its menus have been opened.
		notShown.add(component);

		return notShown;
	}
}
