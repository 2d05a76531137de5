package com.talnoro.appfactory;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talnoro.appfactory.swtag.SWTagsReader;

class ProductBasedEntitlementCheckTest {

	@Test
	void withoutTagsNothingIsMetered(@TempDir File tags) throws Exception {
		List<SWTagsReader.Product> products = new SWTagsReader(tags).readTags();
		assertTrue(products.isEmpty());
		assertSame(EntitlementCheck.NONE, ProductBasedEntitlementCheck.forProducts(products));
	}

	@Test
	void anAgentNeedsALicenceFromTheServer() {
		EntitlementCheck check = ProductBasedEntitlementCheck.forProducts(List.of(SWTagsReader.Product.RATIONAL_TEST_VIRTUALIZATION_AGENT));
		assertTrue(check.isEntitledForDomains(1), "the licence provider did not load");
		assertFalse(check.isEntitled(AppType.TEST_ENGINE.typeName(), 1));
		assertFalse(check.isEntitled(AppType.VIRTUAL_APP.typeName(), 2));
		assertFalse(check.isEntitled(AppType.PROBE.typeName(), 3));
		check.onStop(1);
	}
}
