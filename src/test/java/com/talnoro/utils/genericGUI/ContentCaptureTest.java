package com.talnoro.utils.genericGUI;

import static com.talnoro.SwingComponents.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talnoro.swing.ui.GHTextPane;

class ContentCaptureTest {

	@TempDir
	Path dir;

	@Test
	void plainTextIsSavedAsATxtFileInAFolderWithADotInItsName() throws Exception {
		Path folder = Files.createDirectory(dir.resolve("my.reports"));
		GHTextPane pane = onEdt(GHTextPane::new);
		AbstractButton save = saveButton(new PlainTextContentCaptureActionFactory(() -> pane));
		onEdt(() -> {
			pane.setDocument(new DefaultStyledDocument());
			pane.setText("3 tests passed");
			return null;
		});

		CountDownLatch saved = click(save);
		pick(folder.resolve("notes").toFile());
		assertTrue(saved.await(10, TimeUnit.SECONDS));
		assertEquals("3 tests passed", Files.readString(folder.resolve("notes.txt")));
	}

	@Test
	void aRefusedOverwriteLeavesTheFileAsItWas() throws Exception {
		answerTheOverwriteQuestion(question -> question.setValue(JOptionPane.NO_OPTION));
	}

	@Test
	void aClosedOverwriteQuestionLeavesTheFileAsItWas() throws Exception {
		answerTheOverwriteQuestion(question -> {
			Window window = SwingUtilities.getWindowAncestor(question);
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		});
	}

	private void answerTheOverwriteQuestion(Consumer<JOptionPane> answer) throws Exception {
		Files.writeString(dir.resolve("notes.txt"), "old");
		GHTextPane pane = onEdt(GHTextPane::new);
		AbstractButton save = saveButton(new PlainTextContentCaptureActionFactory(() -> pane));
		onEdt(() -> {
			pane.setDocument(new DefaultStyledDocument());
			pane.setText("new");
			return null;
		});

		CountDownLatch done = click(save);
		pick(dir.resolve("notes").toFile());
		JOptionPane question = waitFor(JOptionPane.class);
		onEdt(() -> {
			answer.accept(question);
			return null;
		});
		JFileChooser chooserAgain = waitFor(JFileChooser.class);
		onEdt(() -> {
			chooserAgain.cancelSelection();
			return null;
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("old", Files.readString(dir.resolve("notes.txt")));
	}

	@Test
	void htmlIsCopiedToAnHtmFileAndItsResourcesSavedBesideIt() throws Exception {
		File page = Files.writeString(dir.resolve("page.html"), "<html><body>Report</body></html>").toFile();
		BrowserPanel panel = onEdt(BrowserPanel::new);
		List<File> resourcesFor = new ArrayList<>();
		AbstractButton save = saveButton(new HTMLContentCaptureActionFactory(new HTMLContentCapture() {
			@Override
			public File getTempFile() {
				return page;
			}

			@Override
			public BrowserPanel getHtmlPanel() {
				return panel;
			}

			@Override
			public void saveFileResources(File file) {
				resourcesFor.add(file);
			}
		}));
		onEdt(() -> {
			panel.openFile(page);
			return null;
		});

		CountDownLatch done = click(save);
		pick(dir.resolve("report").toFile());
		assertTrue(done.await(10, TimeUnit.SECONDS));
		File saved = dir.resolve("report.htm").toFile();
		assertEquals(Files.readString(page.toPath()), Files.readString(saved.toPath()));
		assertEquals(List.of(saved), resourcesFor);
	}

	private static AbstractButton saveButton(ContentCaptureActionFactory<?> factory) throws Exception {
		return onEdt(() -> {
			JPanel bar = new JPanel();
			factory.addButtons(bar);
			return (AbstractButton) bar.getComponent(0);
		});
	}

	/** Clicks the button once the content has enabled it; the latch opens when the click has been handled. */
	private static CountDownLatch click(AbstractButton button) throws Exception {
		for (int i = 0; i < 100 && !onEdt(button::isEnabled); i++) {
			Thread.sleep(50);
		}
		CountDownLatch handled = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			button.doClick();
			handled.countDown();
		});
		return handled;
	}

	private static void pick(File file) throws Exception {
		JFileChooser chooser = waitFor(JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	private static <T> T waitFor(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			T found = onEdt(() -> {
				for (Window window : Window.getWindows()) {
					T t = window.isShowing() ? find(window, type).stream().findFirst().orElse(null) : null;
					if (t != null) {
						return t;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}


	private static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}
}
