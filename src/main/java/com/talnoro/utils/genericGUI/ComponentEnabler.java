/*
 * A single callback that turns some component's enabled state on or off.
 */
package com.talnoro.utils.genericGUI;

public interface ComponentEnabler {
	public void enableComponent(boolean enable);
}
