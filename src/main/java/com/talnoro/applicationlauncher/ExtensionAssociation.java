/*
 * Accepts an extension and chosen application when the user ticks always-use.
 */
package com.talnoro.applicationlauncher;

public interface ExtensionAssociation {
	void addExtensionAssociation(String extension, String application);
}
