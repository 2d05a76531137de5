/*
 * Builds GHTextComponent adapters over Swing text components in two shapes. The one-argument
 * factory returns an adapter in which a single JTextComponent is both the displayed component and
 * the holder of the text. The two-argument factory splits these roles. Reading and writing text,
 * and getting the document, go to the inner text component. asComponent returns the outer
 * component, which is the one to place in a layout. Neither factory checks its arguments for null.
 */
package com.talnoro.utils.genericGUI;

import javax.swing.JComponent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Factory methods for various common {@link GHTextComponent}s.
 */
public final class GHTextComponents {

	/**
	 * Create an instance of a {@link GHTextComponent} which is a simple wrapper
	 * around the given {@link JTextComponent}.
	 *
	 * @param textComponet The {@link JTextComponent} that the {@link GHTextComponent} should wrap.
	 * @return An instance of {@link GHTextComponent} which is a simple wrapper around the given {@link JTextComponent}.
	 */
	public static GHTextComponent create(final JTextComponent textComponet) {
		// Each call creates a new adapter. Two adapters over the same text component share its
		// text and its document.
		return new SimpleGHTextComponent(textComponet);
	}

	/**
	 * Create an instance of a {@link GHTextComponent} which is a wrapper around
	 * the given {@link JTextComponent} that is itself modified to control access to the text component, ie. {@link #asComponent()}
	 * will return the given wrapping {@link JComponent}, while the underlying text component is the given {@link JTextComponent}.
	 *
	 * @param outerComponent The {@link JComponent} that visually wrapps the underlying text component and
	 * 							provides a UI for accessing the underlying text component.
	 * @param innerTextComponet The {@link JTextComponent} that is wrapped to provide the core functionality
	 * 							for the returned {@link GHTextComponent}.
	 * @return An instance of a {@link GHTextComponent} which is a wrapper around
	 * the given {@link JTextComponent} that is itself modified to control access to the text component.
	 */
	public static GHTextComponent create(final JComponent outerComponent, final JTextComponent innerTextComponet) {
		// The arguments are stored exactly as given; nothing checks that the outer component
		// actually contains the inner one.
		return new GHTextComponentComposite(outerComponent, innerTextComponet);
	}


	/**
	 * A simple implementation of {@link GHTextComponent} that wraps the given {@link JTextComponent} in all respects.
	 */
	private static class SimpleGHTextComponent implements GHTextComponent {

		/**
		 * Final, so the adapter stays bound to one text component for its whole life.
		 */
		private final JTextComponent textComponent;

		/**
		 * Create an instance of a {@link GHTextComponent} which is a simple wrapper
		 * around the given {@link JTextComponent}.
		 *
		 * @param textComponent The {@link JTextComponent} that the {@link GHTextComponent} should wrap.
		 */
		public SimpleGHTextComponent(final JTextComponent textComponent) {
			this.textComponent = textComponent;
		}

		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#getText()
		 */
		public String getText() {
			return textComponent.getText();
		}

		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#setText(java.lang.String)
		 */
		public void setText(final String text) {
			textComponent.setText(text);
		}

		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#asComponent()
		 */
		public JComponent asComponent() {
			// The same object is returned here and from getTextComponent, so callers can add it
			// straight to a layout.
			return textComponent;
		}

		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#getTextComponent()
		 */
		public JTextComponent getTextComponent() {
			return textComponent;
		}

		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#getDocument()
		 */
		@Override
		public Document getDocument() {
			// Returns the component's current document, so a document swapped in later with
			// setDocument is seen here.
			return textComponent.getDocument();
		}
	}


	/**
	 * A more complex implementation of {@link GHTextComponent} which wraps the given {@link JTextComponent}
	 * in terms of accessing its contents ie. GHTextComponent.getText(), but the way the underlying textcomponent is
	 * perceived in the GUI is to say the furtherUIModification.
	 */
	private static class GHTextComponentComposite implements GHTextComponent {

		/**
		 * The component callers place in the GUI; only asComponent returns it.
		 */
		private final JComponent wrappingComponent;
		/**
		 * Receives every text operation; getText, setText and getDocument never touch the wrapping
		 * component.
		 */
		private final JTextComponent wrappedTextComponent;

		/**
		 * Create an instance of a {@link GHTextComponent} which is a wrapper around
		 * the given {@link JTextComponent} that is itself modified to control access to the text component.
		 *
		 * @param wrappingComponent The visual component that wraps the contained text component.
		 * @param wrappedTextComponent The text component that is wrapped by the wrapping component
		 * 				to provided enhanced UI functionality.
		 */
		public GHTextComponentComposite(final JComponent wrappingComponent,
				final JTextComponent wrappedTextComponent) {
			this.wrappingComponent = wrappingComponent;
			this.wrappedTextComponent = wrappedTextComponent;
		}


		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#getText()
		 */
		public String getText() {
			return wrappedTextComponent.getText();
		}

		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#setText(java.lang.String)
		 */
		public void setText(final String text) {
			wrappedTextComponent.setText(text);
		}

		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#asComponent()
		 */
		public JComponent asComponent() {
			// Returns the outer component, so layout code gets the wrapping view rather than the
			// bare text component.
			return wrappingComponent;
		}

		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#getTextComponent()
		 */
		public JTextComponent getTextComponent() {
			// Gives direct access to the inner component, for example to add listeners or to
			// change the caret and selection.
			return wrappedTextComponent;
		}

		/**
		 * @see com.talnoro.utils.genericGUI.GHTextComponent#getDocument()
		 */
		@Override
		public Document getDocument() {
			return wrappedTextComponent.getDocument();
		}
	}
}
