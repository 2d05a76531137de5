/*
 * Panel that acts as a registration root. With auto-registration on, it registers its whole tree's
 * accessibles when attached to a parent, unregisters them when detached, and passes descendant
 * changes to a RegistrationUpdater through a container listener adapter. The isRegistered flag
 * makes registerTree and unregisterTree idempotent, so overlapping triggers never register twice.
 * wrap builds a named root around a single component.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.google.common.base.Predicate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.CellRendererPane;
import javax.swing.JPanel;

/**
 * <p>
 * Default implementation of an guide-aware {@link JPanel}. It implements both {@link RegistrationContextRoot} as well as
 * {@link GuideAccessibleContainer}.
 * </p>
 */
public class RegistrationContextRootPanel extends JPanel implements GuideAccessibleContainer, RegistrationContextRoot {
	/**
	 * True between a registerTree and the next unregisterTree; reregisterTree does nothing while
	 * it is false.
	 */
	private boolean isRegistered = false;
	private ContainerToDescendantHierarchyListenerAdapter descendantsListener;
	private final HierarchyListener hierarchyListener = new HierarchyListener() {

		@Override
		public void hierarchyChanged(HierarchyEvent e) {
			if (isParentChanged(e)) {
				if (isRemove(e)) {
					unregisterTree();
				} else {
					registerTree();
				}
			}
		}

		private boolean isRemove(HierarchyEvent e) {
			// The changed component may be this panel or one of its ancestors; a null parent after
			// the change means it was detached.
			if (e.getChanged().getParent() == null) {
				return true;
			} else {
				return false;
			}
		}

		private boolean isParentChanged(HierarchyEvent e) {
			// Only parent changes count; showing or displayability changes are ignored.
			if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == HierarchyEvent.PARENT_CHANGED) {
				return true;
			} else {
				return false;
			}
		}
	};

	public static JPanel wrap(Component c, String rootName) {
		if (rootName == null) {
			throw new IllegalArgumentException("rootName cannot be null");
		}
		if (c == null) {
			throw new IllegalArgumentException("Component cannot be null"); //$NON-NLS-1$
		}

		RegistrationContextRootPanel ret = new RegistrationContextRootPanel();
		// Auto-registration is enabled before the child is added, so the add itself passes through
		// the installed container listener.
		ret.setAutoRegistrationEnabled(true);
		ret.setRootName(rootName);
		ret.add(c);
		return ret;
	}

	public RegistrationContextRootPanel() {
		super(new BorderLayout());
	}

	@Override
	public void registerGuideAccessibles(RegistrationContext context) {
		// to be overridden by client code
	}

	@Override
	public Container getRootComponent() {
		return this;
	}

	@Override
	public void setRootName(String rootName) {
		GuideAccessibles.setGuideAccessibleContainerName(this, rootName);
	}

	@Override
	public void registerTree() {
		if (!isRegistered) {
			isRegistered = true;
			// A fresh root context, with an empty path and this panel as removal key, is built for
			// each walk.
			Update.DescendantRegistrationUpdater.walkHierarchy(this, new RegistrationContext(this), Update.DescendantRegistrationUpdater.REGISTER);
		}
	}

	@Override
	public void unregisterTree() {
		if (isRegistered) {
			isRegistered = false;
			Update.DescendantRegistrationUpdater.walkHierarchy(this, new RegistrationContext(this), Update.DescendantRegistrationUpdater.UNREGISTER);
		}
	}

	@Override
	public void reregisterTree() {
		if (isRegistered) {
			// Unregistering must come first, or registerTree would return early because the flag
			// is still set.
			unregisterTree();
			registerTree();
		}
	}

	@Override
	public void setAutoRegistrationEnabled(boolean enabled) {
		if (enabled) {
			// The listener field marks whether auto-registration is on, so repeated enables or
			// disables do nothing.
			if (descendantsListener == null) {
				descendantsListener = new ContainerToDescendantHierarchyListenerAdapter(this, new RegistrationUpdater(), new FilterTypes());
				addContainerListener(descendantsListener);
				addHierarchyListener(hierarchyListener);
				registerTree();
			}
		} else {
			if (descendantsListener != null) {
				// The tree is unregistered before the listeners are removed and the adapter is
				// disposed.
				unregisterTree();
				removeContainerListener(descendantsListener);
				removeHierarchyListener(hierarchyListener);
				descendantsListener.dispose();
				descendantsListener = null;
			}
		}
	}

	private final class FilterTypes implements Predicate<Container> {

		@Override
		public boolean apply(Container container) {
			// Skips exact CellRendererPane instances (subclasses are not excluded) and nested
			// roots, which handle their own subtree.
			return !CellRendererPane.class.equals(container.getClass()) && !(container instanceof RegistrationContextRoot);
		}

	}
}
