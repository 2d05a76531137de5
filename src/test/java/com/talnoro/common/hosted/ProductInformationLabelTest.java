package com.talnoro.common.hosted;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.talnoro.preferences.WorkspacePreferences;

class ProductInformationLabelTest {

	@Test
	void showsTheNewerVersionsThatItsProviderDownloaded() throws Exception {
		// the pom points this at the local releases.xml beside this test
		assumeTrue(System.getenv("ONETEST_VERSION_XML_FILE_PATH") != null);
		WorkspacePreferences.getInstance().setPreference(ProductInformationProvider.CHECK_FOR_UPDATES_PREFERENCE, true);

		AtomicReference<ProductInformationLabel> label = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> label.set(new ProductInformationLabel()));
		AtomicReference<String> shown = new AtomicReference<>();
		for (int i = 0; i < 200 && shown.get() == null; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> shown.set(label.get().isVisible() ? label.get().getText() : null));
		}

		assertTrue(shown.get() != null && shown.get().contains("1000.1") && shown.get().contains("Faster <b>recording</b>"), shown.get());
		assertFalse(shown.get().contains("First release"), shown.get());
	}
}
