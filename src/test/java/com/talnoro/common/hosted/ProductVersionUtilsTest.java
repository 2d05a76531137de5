package com.talnoro.common.hosted;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProductVersionUtilsTest {

	@Test
	void anUpdateNeedsAStrictlyNewerLatestVersion() {
		assertTrue(ProductVersionUtils.isUpdatePossible("9.0.8", "9.1"));
		assertTrue(ProductVersionUtils.isUpdatePossible("9.0", "9.0.1"));
		assertFalse(ProductVersionUtils.isUpdatePossible("9.0.1", "9.0"));
		assertFalse(ProductVersionUtils.isUpdatePossible("10.0", "9.9"));
		assertFalse(ProductVersionUtils.isUpdatePossible("9.0.8A", "9.0.8"));
		assertFalse(ProductVersionUtils.isUpdatePossible("9.0", null));
		assertFalse(ProductVersionUtils.isUpdatePossible("9.0", "nine"));
	}

	@Test
	void aNonNumericPartOfADownloadedVersionCountsAsHigh() {
		assertTrue(new DecomposedVersion("1.x").isNewerThan(new DecomposedVersion("1.5")));
		assertTrue(new DecomposedVersion("1.2.1").isNewerThan(new DecomposedVersion("1.2")));
		assertFalse(new DecomposedVersion("1.2").isNewerThan(new DecomposedVersion("1.2")));
		assertTrue(new DecomposedVersion("0.1").isNewerThan(new DecomposedVersion(null)));
	}
}
