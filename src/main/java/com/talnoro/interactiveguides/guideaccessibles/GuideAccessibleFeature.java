/*
 * Keys for optional GuideAccessible features, each mapped to a
 * GuideAccessibleFeatureImplementation.
 */
package com.talnoro.interactiveguides.guideaccessibles;

public enum GuideAccessibleFeature {
	RETURN,
}
