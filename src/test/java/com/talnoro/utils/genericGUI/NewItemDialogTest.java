package com.talnoro.utils.genericGUI;

import static com.talnoro.SwingComponents.find;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NewItemDialogTest {

	@Test
	void keepsOKDisabledUntilTheNameIsValidAndNew() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NewItemDialog dialog = new NewItemDialog.NewItemDialogBuilder("New item")
					.bannerBuilder(new BannerPanel.BannerBuilder().title("New item").text("Name the item"))
					.filter(Set.of("Orders"))
					.build();
			assertFalse(find(dialog.getContentPane(), BannerPanel.class).isEmpty());
			assertFalse(dialog.getOKButton().isEnabled());

			dialog.setNodeName(" orders ");
			assertFalse(dialog.getOKButton().isEnabled(), "a name that exists");
			dialog.setNodeName("in:valid");
			assertFalse(dialog.getOKButton().isEnabled(), "a name that is no file name");
			dialog.setNodeName("Invoices");
			assertTrue(dialog.getOKButton().isEnabled());
			dialog.setNodeName("");
			assertFalse(dialog.getOKButton().isEnabled(), "an empty name");
			dialog.dispose();
		});
	}
}
