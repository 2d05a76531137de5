/*
 * Handles descendant add and remove events. It derives a RegistrationContext for the affected
 * container, reruns that container's own registration if it is a GuideAccessibleContainer, and
 * then walks the added or removed child to register or unregister its accessibles.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import java.awt.Component;
import java.awt.Container;

class RegistrationUpdater implements ContainerToDescendantHierarchyListenerAdapter.DescendantHierarchyListener {

	private static final ContextFunction CONTEXT_FUNCTION = new ContextFunction();

	@Override
	public void descendantAdded(ContainerToDescendantHierarchyListenerAdapter.DescendantHierarchyEvent event) {
		Container container = event.getContainer();
		RegistrationContext context = CONTEXT_FUNCTION.apply(container);
		if(container instanceof GuideAccessibleContainer) {
			reregisterContainer((GuideAccessibleContainer)container, context);
		}
		update(Update.DescendantRegistrationUpdater.REGISTER, event.getChild(), context);
	}

	@Override
	public void descendantRemoved(ContainerToDescendantHierarchyListenerAdapter.DescendantHierarchyEvent event) {
		Container container = event.getContainer();
		RegistrationContext context = CONTEXT_FUNCTION.apply(container);
		if(container instanceof GuideAccessibleContainer) {
			reregisterContainer((GuideAccessibleContainer)container, context);
		}
		update(Update.DescendantRegistrationUpdater.UNREGISTER, event.getChild(), context);
	}

	private void update(Update.DescendantRegistrationUpdater updater, Component child, RegistrationContext context) {
		Update.DescendantRegistrationUpdater.walkHierarchy(child, context, updater);
	}

	private void reregisterContainer(GuideAccessibleContainer container, RegistrationContext context) {
		// Removing everything under the context's key first keeps the container's accessibles from
		// being registered twice when registerGuideAccessibles runs again.
		context.unregister();
		container.registerGuideAccessibles(context);
	}
}
