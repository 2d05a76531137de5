package com.talnoro.licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.product.name.ProductNameHelper;
import com.talnoro.utils.PairValue;

/** Runs with no product installed: the tag folder is empty, or holds a tag of the wrong size. */
class LicenceTest {
	@TempDir
	static Path tags;

	@BeforeAll
	static void emptyTagFolder() {
		System.setProperty("swtags.location", tags.toString());
	}

	@AfterAll
	static void clear() {
		System.clearProperty("swtags.location");
	}

	@Test
	void noTagsMeansNoProduct() {
		assertThrows(IllegalStateException.class, () -> new SWTagsReader().readTags());
		assertThrows(AssertionError.class, Product::getProduct);
		assertThrows(AssertionError.class, ProductNameHelper::getAbbreviation);
	}

	@Test
	void aTagOfTheWrongSizeIsNoProduct() throws Exception {
		Product first = Product.values()[0];
		Path tag = Files.writeString(tags.resolve(first.getFilenameToken()), "too short");
		try {
			assertThrows(IllegalStateException.class, () -> new SWTagsReader().readTags());
			SWTagsReader verbose = new SWTagsReader();
			verbose.setVerbose(true);
			AssertionError e = assertThrows(AssertionError.class, verbose::readTags);
			assertTrue(e.getMessage().contains("wrong size"), e.getMessage());
		} finally {
			Files.delete(tag);
		}
	}

	@Test
	void licenceRequestsAreRefused() {
		assertEquals(PairValue.of(false, GHMessages.GHTesterLicence_unableToObtain), Licence.check());
		ContainerUtils.fakeDockerRunTestsForJUnit = true;
		try {
			assertEquals(PairValue.of(false, GHMessages.GHTesterLicence_unableToObtainLicenseDocker), ApplicationLicence.check());
		} finally {
			ContainerUtils.fakeDockerRunTestsForJUnit = false;
		}
	}

	@Test
	void aFeaturesKeyLeavesStubsLocked() {
		System.setProperty("greenhat.features.key", "S-0000-0000");
		try {
			assertTrue(Product.RATIONAL_INTEGRATION_TESTER.isStubRestricted(false));
		} finally {
			System.clearProperty("greenhat.features.key");
		}
	}
}
