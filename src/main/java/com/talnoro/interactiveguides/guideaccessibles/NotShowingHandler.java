/*
 * Callback asked to bring a component that is not showing onto screen.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import java.awt.Component;

public interface NotShowingHandler {
	public void ensureShowing(Component comp);
}
