package com.talnoro.utils.genericGUI.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.exception.DetailExceptionAndErrorViewer.Option;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DetailExceptionAndErrorViewerTest {

	private static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container && button((Container) c, text) != null) {
				return button((Container) c, text);
			}
		}
		return null;
	}

	@Test
	void theOptionTheUserClicksIsReturned() throws Exception {
		CompletableFuture<Option> chosen = CompletableFuture.supplyAsync(() -> DetailExceptionAndErrorViewer
				.showDialog(new DetailExceptionAndErrorViewer.Builder("Delete the file?").options(Option.YES, Option.NO)));
		JDialog dialog = null;
		while (dialog == null) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					dialog = (JDialog) w;
				}
			}
		}
		AbstractButton no = button(dialog, GHMessages.DetailExceptionAndErrorViewer_no);
		SwingUtilities.invokeAndWait(no::doClick);
		assertEquals(Option.NO, chosen.get(10, TimeUnit.SECONDS));
	}
}
