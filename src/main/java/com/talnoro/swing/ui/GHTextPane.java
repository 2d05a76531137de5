/*
 * Extends a styled Swing text pane with editor conveniences: key bindings for a find/replace
 * dialog, XML formatting, appending a timestamp or random number and changing the case of all
 * text. It also provides copy, cut and paste actions whose enabled state is refreshed from the
 * selection and the system clipboard. The pane is its own drop target and inserts dropped strings
 * at the drop point. XML can be pretty-printed or flattened and JSON pretty-printed in place,
 * keeping the caret offset when it still fits. Word wrap is switched by moving the pane between
 * its scroll viewport and an inner no-wrap panel, and is re-applied after parent changes. Each
 * change to its document goes to a GHTextPaneValidationSupport, which runs the registered
 * validators and tells result listeners.
 */
package com.talnoro.swing.ui;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.FindReplaceDialog;
import com.talnoro.utils.GHDate;
import com.talnoro.utils.StringUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.ImageRegistry;
import com.talnoro.utils.genericGUI.KeyUtils;
import com.talnoro.utils.genericGUI.SharedImages;
import com.talnoro.utils.systemproperties.XMLEncoding;
import com.talnoro.utils.xml.XMLUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Random;
import java.util.zip.DataFormatException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class GHTextPane extends JTextPane implements DropTargetListener
{

	/**
	 * Shared by every pane; doHighlight applies a copy of one of them, dark grey when the pane is
	 * disabled and black when it is enabled.
	 */
	private static final MutableAttributeSet DISABLED_ATTR_SET = createAttributeSet(Color.DARK_GRAY);

	private static final MutableAttributeSet ENABLED_ATTR_SET = createAttributeSet(Color.BLACK);

	private static MutableAttributeSet createAttributeSet(Color color)
	{
		MutableAttributeSet attributeSet = new SimpleAttributeSet();
		StyleConstants.setForeground(attributeSet, color);
		StyleConstants.setUnderline(attributeSet, false);
		return attributeSet;
	}

	/**
	 * Kept so the hierarchy listener can re-apply it after a new parent. Because it starts false,
	 * a pane placed in a viewport is moved into an InternalNoWrapPanel. That move fires another
	 * parent change, but unWrapText then finds no viewport parent and stops, so the cycle ends.
	 */
	private boolean wordWrap = false;
	private final SearchAction m_searchAction = new SearchAction();
	private final CopyAction copyAction = new CopyAction();
	private final CutAction cutAction = new CutAction();
	private final PasteAction pasteAction = new PasteAction();
	private Point lastDragPoint;

	private final GHTextPaneValidationSupport validationSupport;

	public GHTextPane()
	{
		this.addHierarchyListener(new HierarchyListener()
		{

			@Override
			public void hierarchyChanged(final HierarchyEvent e)
			{
				// Only events whose change flags equal PARENT_CHANGED exactly get through; one
				// that also carries another change bit is ignored.
				if (e.getID() == HierarchyEvent.HIERARCHY_CHANGED && e.getChangeFlags() == HierarchyEvent.PARENT_CHANGED)
				{

					// Deferred so the re-parenting runs after the add or remove that fired this
					// event has finished, not inside it.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							setWordWrap(wordWrap);
						}
					});
				}

			}
		});

		createKeyBindings();
		this.setStyledDocument(new DefaultStyledDocument());
		// Constructing the DropTarget attaches it to this pane and routes drag-and-drop events to
		// the listener methods below.
		new DropTarget(this, this);

		// Must come after setStyledDocument: the listener is added to the document that is current
		// at this point, so a document set later would not trigger validation.
		validationSupport = new GHTextPaneValidationSupport(this);
		this.getDocument().addDocumentListener(validationSupport);
	}

	private void createKeyBindings()
	{
		final InputMap inputMap = getInputMap();

		final KeyStroke ctrl_f = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyUtils.getPortableControlMask());
		inputMap.put(ctrl_f, this.m_searchAction);

		// Shift plus the same control mask gives a stroke distinct from the search binding, so F
		// alone opens the search dialog and Shift F formats XML.
		final KeyStroke ctrl_shift_f = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyUtils.getPortableControlMask() | Event.SHIFT_MASK);
		inputMap.put(ctrl_shift_f, new AbstractAction()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				formatXML();
			}
		});

		final KeyStroke ctrl_t = KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyUtils.getPortableControlMask());
		inputMap.put(ctrl_t, new AbstractAction()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				insertTimestamp();
			}
		});

		final KeyStroke ctrl_r = KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyUtils.getPortableControlMask());
		inputMap.put(ctrl_r, new AbstractAction()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				insertRandomNumber();
			}
		});

		final KeyStroke ctrl_l = KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyUtils.getPortableControlMask());
		inputMap.put(ctrl_l, new AbstractAction()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				changeCase(true);
			}
		});

		final KeyStroke ctrl_u = KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyUtils.getPortableControlMask());
		inputMap.put(ctrl_u, new AbstractAction()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				changeCase(false);
			}
		});

		// each key stroke names its action itself, so the action map holds each under itself
		for (final KeyStroke key : inputMap.keys())
		{
			// keys() lists only entries stored in this map, not its parent's, and the instanceof
			// test keeps any non-Action value out of the action map.
			if (inputMap.get(key) instanceof Action)
			{
				getActionMap().put(inputMap.get(key), (Action) inputMap.get(key));
			}
		}
	}

	/**
	 * Swallows the IllegalArgumentException the superclass throws for a position below zero or
	 * past the text length, so the caret stays where it was: with 10 characters, position 15 is
	 * ignored. The format methods and drag tracking depend on this.
	 */
	@Override
	public void setCaretPosition(final int p_position)
	{
		try
		{
			super.setCaretPosition(p_position);
		}
		catch(final IllegalArgumentException e)
		{
			// position lies outside the document.
		}
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);
		doHighlight();
	}

	public SearchAction getSearchAction()
	{
		return this.m_searchAction;
	}

	/**
	 * Gets the action associated with copy on this text pane
	 * 
	 * @return the {@link CopyAction}.
	 */
	public CopyAction getCopyAction()
	{
		// Recomputed on each call, so the action is enabled only while the selection is non-empty.
		// enableCopyAction and enableCutAction apply the same rule for callers that track
		// selection changes.
		copyAction.setEnabled(getSelectionStart() != getSelectionEnd());
		return copyAction;
	}

	public void enableCopyAction()
	{
		copyAction.setEnabled(getSelectionStart() != getSelectionEnd());
	}

	/**
	 * Gets the action associated with cut on this text pane
	 * 
	 * @return the {@link CutAction}.
	 */
	public CutAction getCutAction()
	{
		cutAction.setEnabled(getSelectionStart() != getSelectionEnd());
		return cutAction;
	}

	public void enableCutAction()
	{
		cutAction.setEnabled(getSelectionStart() != getSelectionEnd());
	}

	/**
	 * Gets the action associated with paste on this text pane
	 * 
	 * @return the {@link PasteAction}.
	 */
	public PasteAction getPasteAction()
	{
		// The paste state is refreshed from the system clipboard on every call.
		pasteAction.updatePasteState();
		return pasteAction;
	}

	/**
	 * The new text is recoloured over its full length. The remove and insert inside super.setText
	 * and that recolouring can each notify document listeners, so validation may run several times
	 * per call.
	 */
	@Override
	public void setText(final String p_value)
	{
		super.setText(p_value);
		doHighlight();
	}

	public void setWordWrap(final boolean wordWrap)
	{
		this.wordWrap = wordWrap;
		if (this.wordWrap)
		{
			this.wrapText();
		}
		else
		{
			this.unWrapText();
		}
	}

	/**
	 * Only reverses unWrapText: if the pane sits in an InternalNoWrapPanel, the pane becomes the
	 * viewport view again, so it follows the viewport's width and lines wrap. With no parent, a
	 * viewport parent or any other parent, nothing changes.
	 */
	private void wrapText()
	{
		if (this.getParent() instanceof InternalNoWrapPanel)
		{
			final JViewport viewport = (JViewport)this.getParent().getParent();
			if (viewport != null)
			{
				viewport.setView(this);
			}
			return;
		}

		if (this.getParent() == null)
		{
			return;
		}
		if (this.getParent() instanceof JViewport)
		{
			return;
		}
	}

	/**
	 * The pane is added to a new BorderLayout panel, which detaches it from the viewport, and the
	 * panel becomes the view. That panel is not Scrollable, so it gets its preferred width and
	 * long lines run sideways instead of wrapping.
	 */
	private void unWrapText()
	{
		final Container parent = this.getParent();
		if (parent instanceof JViewport)
		{
			final InternalNoWrapPanel noWrapPanel = new InternalNoWrapPanel();
			noWrapPanel.add(this, BorderLayout.CENTER);
			((JViewport)parent).setView(noWrapPanel);
		}
	}

	public void doHighlight()
	{
		doHighlight(this.isEnabled());
	}

	// DropTargetListener methods *****************************************************************
	@Override
	public void dragEnter(final DropTargetDragEvent dtde)
	{
		this.requestFocus();
	}

	@Override
	public void dragExit(final DropTargetEvent dte)
	{
	}

	@Override
	public void dragOver(final DropTargetDragEvent dtde)
	{
		// A drag whose first offered flavour is presented as "Schema Resource" is refused; any
		// other drag moves the caret under the pointer.
		if (dtde.getCurrentDataFlavors()[0].getHumanPresentableName().equals("Schema Resource"))
		{
			dtde.rejectDrag();
		}
		else
		{
			final Point loc = dtde.getLocation();
			
			// To avoid updating the caret unnecessarily, check the last location.
			if (loc.equals(lastDragPoint))
			{
				return;
			}
			lastDragPoint = loc;
			updateCaretPosition(dtde.getLocation());
		}

	}

	/**
	 * Only string data is taken, and it is inserted at the offset under the drop point rather than
	 * at the caret. acceptDrop is called before getTransferData, as drag-and-drop requires, and
	 * dropComplete always runs, reporting false after any failure. I/O, flavour and bad-location
	 * errors reject the drop silently; any other exception also shows an error dialog.
	 */
	@Override
	public void drop(final DropTargetDropEvent dtde)
	{
		boolean success = false;
		try
		{
			if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				final Transferable tr = dtde.getTransferable();
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				final String s = (String)tr.getTransferData(DataFlavor.stringFlavor);
				final int n = viewToModel(dtde.getLocation());
				insertDroppedText(n, s, null, tr);
				success = true;
			}
			else
			{
				dtde.rejectDrop();
			}
		}
		catch(final IOException io)
		{
			dtde.rejectDrop();
		}
		catch(final UnsupportedFlavorException ufe)
		{
			dtde.rejectDrop();
		}
		catch(final BadLocationException ble)
		{
			dtde.rejectDrop();
		}
		catch(final Exception e)
		{
			dtde.rejectDrop();
			GeneralGUIUtils.showErrorWithTitle(MessageFormat.format(GHMessages.GHTextPane_couldNotAcceptrDrop, e.getMessage()), GHMessages.GHTextPane_dragDropError, getParent());
		}
		dtde.getDropTargetContext().dropComplete(success);
	}

	/**
	 * Inserts the dropped text at the given position.
	 * 
	 * @param n
	 *            - position where the Text will be located
	 * @param s
	 *            - the Text
	 * @param as
	 *            - AttributeSet
	 * @param tr
	 *            - the object that implements Transferable interface
	 * @throws BadLocationException
	 *             - if the position is not valid in the document
	 */
	public void insertDroppedText(int n, String s, AttributeSet as, Transferable tr) throws BadLocationException
	{
		getDocument().insertString(n, s, as);
	}

	@Override
	public void dropActionChanged(final DropTargetDragEvent dtde)
	{
	}

	/**
	 * Opens a new find/replace dialog for this pane, positioned relative to it; the false it
	 * returns is constant and SearchAction ignores it.
	 */
	private boolean search()
	{
		final FindReplaceDialog finder = new FindReplaceDialog();
		finder.setEditor(this);
		finder.setMode(1);
		finder.setLocationRelativeTo(this);
		finder.setVisible(true);
		return false;
	}

	/**
	 * Formats the XML document in the text pane.
	 * 
	 * @return true if the XML could be formatted.
	 */
	public boolean formatXML()
	{
		try
		{
			final int oldCaretPos = getCaretPosition();
			boolean escaped = false;
			String contents = getText();

			if (contents.indexOf("&lt;") == 0)
			{
				escaped = true;
				contents = XMLUtils.unescapeXML(contents);
			}

			contents = XMLUtils.formatContents(contents, false, XMLEncoding.getEncoding(), XMLUtils.hasXMLDeclaration(contents));
			if (escaped)
			{
				contents = XMLUtils.escapeXML(contents, false);
				contents = StringUtils.replace(contents, "&#10;", "\n");
			}
			setText(XMLUtils.splitForm(contents));
			try
			{
				setCaretPosition(oldCaretPos);
			}
			catch(IllegalArgumentException e)
			{
				// string may have been shortened
			}
			return true;
		}
		catch(final DataFormatException ex)
		{
			if (ex.getMessage() != null && ex.getMessage().length() > 0)
			{
				GeneralGUIUtils.showError(ex.getMessage(), this);
			}
			else
			{
				GeneralGUIUtils.showError(GHMessages.GHTextPane_errorWhileFormatting, this);
			}
			return false;
		}
	}

	/**
	 * Formats the JSON document in the text pane.
	 * 
	 * @return true if the JSON could be formatted.
	 */
	public boolean formatJSON()
	{
		try
		{
			final int oldCaretPos = getCaretPosition();
			final String contents = getText();

			final ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.enable(SerializationFeature.INDENT_OUTPUT);

            final JsonNode jsonNode = objectMapper.readTree(contents);

			setText(jsonNode.toPrettyString());

			try
			{
				setCaretPosition(oldCaretPos);
			}
			catch(IllegalArgumentException e)
			{
				// string may have been shortened
			}
			return true;
		}
		catch(final JsonProcessingException ex)
		{
			if (ex.getMessage() != null && ex.getMessage().length() > 0)
			{
				GeneralGUIUtils.showError(ex.getMessage(), this);
			}
			else
			{
				GeneralGUIUtils.showError(GHMessages.GHTextPane_errorWhileFormatting, this);
			}
			return false;
		}
	}

	/**
	 * Same steps as formatXML with the formatter's flag set to true, except that escaped output
	 * keeps its "&#10;" entities and a DataFormatException just returns false with nothing shown.
	 */
	public boolean flattenXML()
	{
		final int oldCaretPos = getCaretPosition();
		try
		{
			boolean escaped = false;
			String contents = getText();

			if (contents.indexOf("&lt;") == 0)
			{
				escaped = true;
				contents = XMLUtils.unescapeXML(contents);
			}

			contents = XMLUtils.formatContents(contents, true, XMLEncoding.getEncoding(), XMLUtils.hasXMLDeclaration(contents));
			if (escaped)
			{
				contents = XMLUtils.escapeXML(contents, false);
			}
			setText(XMLUtils.splitForm(contents));
			try
			{
				setCaretPosition(oldCaretPos);
			}
			catch(IllegalArgumentException e)
			{
				// string may have been shortened
			}
			return true;
		}
		catch(DataFormatException e)
		{
			return false;
		}
	}

	/**
	 * Converts the whole text, ignoring any selection, using the default locale's case rules.
	 */
	private void changeCase(boolean toLowerCase)
	{
		if (toLowerCase)
		{
			setText(getText().toLowerCase());
		}
		else
		{
			setText(getText().toUpperCase());			
		}
	}

	/**
	 * The final true replaces existing attributes instead of merging with them, so any other
	 * character styling in the document is cleared each time this runs.
	 */
	protected void doHighlight(final boolean enabled)
	{
		AttributeSet as = enabled ? ENABLED_ATTR_SET : DISABLED_ATTR_SET;

		getStyledDocument().setCharacterAttributes(0, this.getStyledDocument().getLength(), as.copyAttributes(), true);
	}

	/**
	 * Appends an integer from 0 to 999 at the end of the text, wherever the caret is.
	 */
	private void insertRandomNumber()
	{
		setText(getText() + new Random().nextInt(1000));
	}

	private void insertTimestamp()
	{
		setText(getText() + GHDate.createDateTime());
	}

	private void updateCaretPosition(final Point loc)
	{
		this.setCaretPosition(this.viewToModel(loc));
	}

	public class SearchAction extends AbstractAction
	{
		public SearchAction()
		{
			super(GHMessages.GHTextPane_search);
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			search();
		}
	}

	public class CopyAction extends AbstractAction
	{
		public CopyAction()
		{
			super(GHMessages.GHTextPane_copy);
			putValue(Action.SMALL_ICON, ImageRegistry.getImage(SharedImages.COPY));
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			// The shared TransferHandler actions act on the event's source component, so the
			// source is set to this pane for events fired by a menu item or button.
			e.setSource(GHTextPane.this);
			TransferHandler.getCopyAction().actionPerformed(e);
			pasteAction.updatePasteState();
		}
	}

	public class CutAction extends AbstractAction
	{
		public CutAction()
		{
			super(GHMessages.GHTextPane_cut);
			putValue(Action.SMALL_ICON, ImageRegistry.getImage(SharedImages.CUT));
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			e.setSource(GHTextPane.this);
			TransferHandler.getCutAction().actionPerformed(e);
			pasteAction.updatePasteState();
		}
	}

	public class PasteAction extends AbstractAction
	{
		public PasteAction()
		{
			super(GHMessages.GHTextPane_paste);
			putValue(Action.SMALL_ICON, ImageRegistry.getImage(SharedImages.PASTE));
			//default state is disabled.
			super.setEnabled(false);
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			e.setSource(GHTextPane.this);
			TransferHandler.getPasteAction().actionPerformed(e);
			GHTextPane.this.requestFocus();
		}

		/**
		 * Enabled only when the clipboard has contents that the pane's transfer handler can import
		 * in one of their flavours. No contents, or an IllegalStateException while the clipboard
		 * is busy, leaves it disabled.
		 */
		public void updatePasteState()
		{
			final Clipboard board = Toolkit.getDefaultToolkit().getSystemClipboard();
			try
			{
				final Transferable trans = board.getContents(GHTextPane.this);
				if (trans != null)
				{
					super.setEnabled(getTransferHandler().canImport(GHTextPane.this, trans.getTransferDataFlavors()));
					return;
				}
			}
			catch(IllegalStateException e)
			{
				//cannot access clipboard at this time
			}

			super.setEnabled(false);
		}
	}

	private class InternalNoWrapPanel extends JPanel
	{
		public InternalNoWrapPanel()
		{
			setLayout(new BorderLayout());
		}
	}
	
	public void addValidatorResultListener(GHTextPaneValidatorResultListener l) {
		validationSupport.addValidatorResultListener(l);
	}
	
	public void removeValidatorResultListener(GHTextPaneValidatorResultListener l) {
		validationSupport.removeValidatorResultListener(l);
	}
	
	public void addValidator(AbstractGHTextPaneValidator validator) {
		validationSupport.addValidator(validator);
	}
	
	public void forceValidationRefresh() {
		validationSupport.validate();	
	}
}
