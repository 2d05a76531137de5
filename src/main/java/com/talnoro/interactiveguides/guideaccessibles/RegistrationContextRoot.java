/*
 * Implemented by RegistrationContextRootPanel, which uses itself as root component and stores the
 * root name on itself; GuideAccessibles.reregisterTree finds roots through this type.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import java.awt.Container;

/**
 * <p>
 * Root of a tree of guide accessibles, from which registration and unregistration of the tree start.
 * </p>
 * 
 * @see RegistrationContext
 * @see GuideAccessibleContainer
 */
public interface RegistrationContextRoot {

	Container getRootComponent();

	void reregisterTree();

	void setRootName(String rootName);

	void registerTree();

	void unregisterTree();

	void setAutoRegistrationEnabled(boolean enabled);
}
