/*
 * Action that reports whether it is enabled and runs against a GuideContext.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.interactiveguides.GuideContext;

public interface GuideAwareAction {
	public boolean isEnabled();

	public void perform(GuideContext context);
}
