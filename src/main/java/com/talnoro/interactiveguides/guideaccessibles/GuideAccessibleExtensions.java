/*
 * GuideAccessibleRegistry instantiates implementations from plugin configuration and passes itself
 * in to receive registrations.
 */
package com.talnoro.interactiveguides.guideaccessibles;

public interface GuideAccessibleExtensions {

	public void registerExtensions(GuideAccessibleRegistry registry);
}
