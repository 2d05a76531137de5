package com.talnoro.interactiveguides.guideaccessibles;

/**
 * Base marker interface for defining 'features' which can of the
 * GuideAccessible can support.
 */
public interface GuideAccessibleFeatureImplementation {
}
