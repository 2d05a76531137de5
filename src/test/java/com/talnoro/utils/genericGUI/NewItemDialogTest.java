package com.talnoro.utils.genericGUI;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NewItemDialogTest {

	private static boolean contains(Container container, Class<?> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) || c instanceof Container && contains((Container) c, type)) {
				return true;
			}
		}
		return false;
	}

	@Test
	void keepsOKDisabledUntilTheNameIsValidAndNew() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NewItemDialog dialog = new NewItemDialog.NewItemDialogBuilder("New item")
					.bannerBuilder(new BannerPanel.BannerBuilder().title("New item").text("Name the item"))
					.filter(Set.of("Orders"))
					.build();
			assertTrue(contains(dialog.getContentPane(), BannerPanel.class));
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
