/*
 * Stores guide metadata on Swing components as client properties, builds dotted accessible paths,
 * creates a GuideAccessible suited to each component type, and installs a global Ctrl+F1 key
 * listener. On Ctrl+F1 the listener finds the deepest component under the mouse pointer and walks
 * up its parents until the registry returns accessibles for one of them. For each of those it
 * prints the id, copies a step template for it to the system clipboard and shows its tip.
 * reregisterTree climbs to the nearest RegistrationContextRoot so a whole tree can be refreshed.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.interactiveguides.GuideSystemTagRegistry;
import com.talnoro.interactiveguides.ui.ShowUITipsAction;
import com.talnoro.utils.PairValue;
import com.talnoro.utils.StringUtils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class GuideAccessibles {

	/**
	 * Client property keys: the setters and getters here must use the same key, and the getters
	 * cast the stored value to String or GuideAccessible.
	 */
	private final static String CONTAINER_NAME = "com.talnoro.interactiveguides.guideaccessibles.containername"; //$NON-NLS-1$
	/**
	 * Separator between path segments; RegistrationContext uses it too, so paths built here and
	 * there have one format.
	 */
	public final static String PATH_SEPARATOR = "."; //$NON-NLS-1$
	private final static String GUIDE_ACCESSIBLE = "com.talnoro.interactiveguides.guideaccessible"; //$NON-NLS-1$
	private final static String GUIDE_ACCESSIBLE_NAME = "com.talnoro.interactiveguides.guideaccessible.name"; //$NON-NLS-1$

	/**
	 * Receives every key event from the toolkit, so the cast to KeyEvent depends on
	 * installIdFinder passing KEY_EVENT_MASK.
	 */
	private static final class CSAccessibleInfoTipShower implements AWTEventListener {
		@Override
		public void eventDispatched(AWTEvent event) {
			KeyEvent e = (KeyEvent) event;
			if(isTipKeyBinding(e)){
				showTip(findDeepestCSAccessibles(e));
				// Consuming the press keeps Ctrl+F1 from reaching the focused component.
				e.consume();
			}

		}

		private boolean isTipKeyBinding(KeyEvent e) {
			// Only the press matches; the release and typed events for the same keys pass through
			// unchanged.
			if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_F1 && e.getID() == KeyEvent.KEY_PRESSED){
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Returns the first non-empty registry result from the component under the pointer up
		 * through its ancestors, so an unregistered child reports its nearest registered
		 * container; returns an empty map if no ancestor has one.
		 */
		private Map<String, GuideAccessible> findDeepestCSAccessibles(KeyEvent e) {
			Component deepest = getDeepestAtMousePosition(e);
			while(deepest != null) {
				Map<String, GuideAccessible> accessibles = GuideAccessibleRegistry.INSTANCE.getRegisteredWithComponent(deepest);
				if(!accessibles.isEmpty()) {
					return accessibles;
				}
				deepest = deepest.getParent();
			}
			return Collections.emptyMap();
		}

		private Component getDeepestAtMousePosition(KeyEvent e) {
			// The pointer location is used rather than the event source, since a key event comes
			// from the focused component, not the one under the mouse; the point is converted from
			// screen to window coordinates before the hit test.
			Window window = e.getComponent() instanceof Window ? (Window) e.getComponent() : SwingUtilities.getWindowAncestor(e.getComponent());
			Point point = MouseInfo.getPointerInfo().getLocation();
			SwingUtilities.convertPointFromScreen(point, window);
			return SwingUtilities.getDeepestComponentAt(window, point.x, point.y);
		}

		private void showTip(Map<String, GuideAccessible> accessibles) {
			for (Map.Entry<String, GuideAccessible> entry : accessibles.entrySet()) {
				String accessibleId = entry.getKey();

				// If an active editor resource id is tagged, every occurrence of it in the id is
				// replaced by a placeholder token, so the copied id is not tied to one open
				// resource.
				final PairValue<String, Boolean> editorTag = GuideSystemTagRegistry.getValue("_ghtester.activeEditor.resourceId"); //$NON-NLS-1$
				if(editorTag != null && editorTag.getFirst() != null){
					accessibleId = accessibleId.replace(editorTag.getFirst(), "%%_ghtester.activeEditor.resourceId%%"); //$NON-NLS-1$
				}

				System.out.println(accessibleId + " = " + entry.getValue()); //$NON-NLS-1$
				// Each entry overwrites the clipboard, so with several accessibles only the last
				// template remains.
				addTemplateToClipboard(accessibleId);
				entry.getValue().show(accessibleId, new ShowUITipsAction.HTMLContentComponentFactory(null));
			}

		}

		/**
		 * Builds a step skeleton with empty text and title whose action and tip both reference the
		 * id, e.g. id a.b gives action ref="a.b" and tip ref="a.b".
		 */
		private void addTemplateToClipboard(String accessibleId) {
			final StringBuilder template = new StringBuilder();
			template.append("<step>"); //$NON-NLS-1$
			template.append("\n    <text></text>"); //$NON-NLS-1$
			template.append("\n    <title></title>"); //$NON-NLS-1$
			template.append("\n    <action ref=\"" + accessibleId + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
			template.append("\n    <tip ref=\"" + accessibleId + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
			template.append("\n        <text></text>"); //$NON-NLS-1$
			template.append("\n    </tip>"); //$NON-NLS-1$
			template.append("\n</step>"); //$NON-NLS-1$

			StringSelection transferable = new StringSelection(template.toString());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, transferable);
		}
	}

	private GuideAccessibles() {
	}

	/**
	 * Each call registers a new listener instance with the default toolkit.
	 */
	public static void installIdFinder() {
		Toolkit.getDefaultToolkit().addAWTEventListener(new CSAccessibleInfoTipShower(),  AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * A blank or null parent yields the child name alone, e.g. ("", "ok") gives "ok" while ("dlg",
	 * "ok") gives "dlg.ok"; childName itself is not checked.
	 */
	public static String createPath(String parentPath, String childName) {
		if (StringUtils.isBlankOrNull(parentPath)) {
			return childName;
		}
		return new StringBuilder(parentPath).append(PATH_SEPARATOR).append(childName).toString();
	}

	/**
	 * Only a JComponent can carry client properties, so any other component reports null.
	 */
	public static String getGuideAccessibleContainerName(Component comp) {
		if (comp instanceof JComponent) {
			return (String) ((JComponent) comp).getClientProperty(CONTAINER_NAME);
		}
		return null;
	}

	public static void setGuideAccessibleContainerName(JComponent comp, String name) {
		comp.putClientProperty(CONTAINER_NAME, name);
	}

	/**
	 * Name and accessible go under separate keys and are read back by getGuideAccessible and
	 * getGuideAccessibleName.
	 */
	public static void setGuideAccessible(JComponent comp, String name, GuideAccessible accessible) {
		comp.putClientProperty(GUIDE_ACCESSIBLE, accessible);
		comp.putClientProperty(GUIDE_ACCESSIBLE_NAME, name);
	}

	public static GuideAccessible getGuideAccessible(Component comp) {
		if (comp instanceof JComponent) {
			return (GuideAccessible) ((JComponent) comp).getClientProperty(GUIDE_ACCESSIBLE);
		}
		return null;
	}

	public static String getGuideAccessibleName(Component comp) {
		if (comp instanceof JComponent) {
			return (String) ((JComponent) comp).getClientProperty(GUIDE_ACCESSIBLE_NAME);
		}
		return null;
	}

	/**
	 * The component itself may be the root; if no component in the parent chain is a
	 * RegistrationContextRoot, nothing happens.
	 */
	public static void reregisterTree(Component component) {
		while (component != null) {
			if (component instanceof RegistrationContextRoot) {
				((RegistrationContextRoot) component).reregisterTree();
				return;
			} else {
				component = component.getParent();
			}
		}

	}

	/**
	 * Guide-enables a component by attaching a new {@link GuideAccessible} to it via
	 * {@link GuideAccessibles#setGuideAccessible(JComponent, String, GuideAccessible)}.
	 * 
	 * The actual guide accessible will work out how to handle the component based on its component types.
	 * 
	 * @param component - the component that should be guided
	 * @param name - the {@link GuideAccessible} name
	 */
	public static <T extends JComponent> T guideEnable(T component, String name) {
		// Replaces any accessible and name already stored on the component; returning the same
		// component lets the call be used inline.
		GuideAccessibles.setGuideAccessible(component, name, create(component));
		return component;
	}

	/**
	 * Returns a new default {@link GuideAccessible} instance suitable for the component type.
	 * 
	 * @param component - the component for which the {@link GuideAccessible} is created.
	 * @return a new {@link GuideAccessible} instance
	 */
	public static GuideAccessible create(JComponent component) {
		// JMenuItem must be tested first because it is itself an AbstractButton; reversing the
		// order would send menu items to the button constructor.
		if (component instanceof JMenuItem) {
			return new GuideAccessible((JMenuItem) component);
		} else if (component instanceof AbstractButton) {
			return new GuideAccessible((AbstractButton) component);
		} else {
			return new GuideAccessible(component);
		}
	}

	/**
	 * Returns a new default {@link GuideAccessible} instance suitable for the {@link JTabbedPane} itself as well as the tab with the
	 * title <code>tabTitle</code>.
	 * 
	 * @param tabbedPane - the tabbed pane for which the {@link GuideAccessible} is created.
	 * @param tabTitle - the title used to identify the tab in the tabbed pane.
	 * @return a new {@link GuideAccessible} instance, or <code>null</code> if no tab has the given title
	 */
	public static GuideAccessible create(JTabbedPane tabbedPane, String tabTitle) {
		// indexOfTab returns -1 when no tab has the title; if several tabs share it, the first
		// match is used.
		int tabIndex = tabbedPane.indexOfTab(tabTitle);
		if (tabIndex != -1) {
			return new GuideAccessible(tabbedPane, tabIndex);
		} else {
			return null;
		}
	}
}
