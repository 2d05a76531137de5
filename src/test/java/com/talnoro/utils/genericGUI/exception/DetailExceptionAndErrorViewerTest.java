package com.talnoro.utils.genericGUI.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.SwingComponents;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.exception.DetailExceptionAndErrorViewer.Option;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DetailExceptionAndErrorViewerTest {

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
		AbstractButton no = SwingComponents.find(dialog, AbstractButton.class).stream()
				.filter(b -> GHMessages.DetailExceptionAndErrorViewer_no.equals(b.getText())).findFirst().get();
		SwingUtilities.invokeAndWait(no::doClick);
		assertEquals(Option.NO, chosen.get(10, TimeUnit.SECONDS));
	}
}
