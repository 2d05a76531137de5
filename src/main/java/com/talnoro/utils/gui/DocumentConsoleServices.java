/*
 * Captures console output from a Swing Document. Creating a supplier records the document length
 * on the dispatch thread as a mark. Each later get returns, again on the dispatch thread, the text
 * that lies beyond that mark.
 */
package com.talnoro.utils.gui;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class DocumentConsoleServices implements ConsoleServices {
	private final Document document;

	public DocumentConsoleServices(Document document) {
		this.document = document;
	}

	@Override
	public Supplier<Optional<String>> createMarkedContentSupplier() {
		return GeneralGUIUtils.executeInDispatchThread(() -> 
			new Supplier<Optional<String>>() {
				final int mark = document.getLength();

				@Override
				public Optional<String> get() {
					return GeneralGUIUtils.executeInDispatchThread(() -> {
						// Example: with a mark of 100 and a current length of 140, the result is
						// the 40 characters from offset 100. If the length has dropped to 90, the
						// result is empty.
						int textLength = document.getLength() - mark;
						if (textLength <= 0) {
							return Optional.empty();
						} else {
							try {
								return Optional.of(document.getText(mark, textLength));
							} catch (BadLocationException e) {
								Logger.getLogger(getClass().getName())
									.log(Level.WARNING, null, e);
								return Optional.empty();
							}
						}
					});
				}
			}
		);
	}
}
