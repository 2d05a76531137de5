/*
 * Implemented by UI parts that register their own guide accessibles under a given
 * RegistrationContext.
 */
package com.talnoro.interactiveguides.guideaccessibles;

public interface GuideAccessibleContainer {

	public void registerGuideAccessibles(RegistrationContext context);
}
