/*
 * A styled text editor that adds focus-bound shortcuts, clipboard actions, drag-and-drop insertion
 * and live validation to JTextPane. Each setText and setEnabled call repaints the whole document
 * with one foreground colour: black when enabled, dark gray when disabled. Word wrap is switched
 * by moving the pane between its viewport and a wrapping panel, and a hierarchy listener
 * re-applies the stored wrap flag after each parent change. Document edits reach
 * GHTextPaneValidationSupport, which the constructor attaches to the document it installs.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.KeyUtils;
import com.talnoro.utils.systemproperties.XMLEncoding;
import com.talnoro.utils.xml.XMLUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Random;
import java.util.zip.DataFormatException;

import javax.swing.AbstractAction;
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

public class GHTextPane extends JTextPane implements DropTargetListener{
	/**
	 * Shared by every instance; doHighlight hands the document a copy rather than these sets
	 * themselves.
	 */
	private static final MutableAttributeSet DISABLED_ATTR_SET = createAttributeSet( Color.DARK_GRAY );
	private static final MutableAttributeSet ENABLED_ATTR_SET = createAttributeSet( Color.BLACK );

	/**
	 * Underline is set to false explicitly because doHighlight applies the set with replace
	 * enabled, so any attribute left out would simply be dropped.
	 */
	private static MutableAttributeSet createAttributeSet( Color col ) {
		MutableAttributeSet result = new SimpleAttributeSet();
		StyleConstants.setForeground( result, col );
		StyleConstants.setUnderline( result, false );
		return result;
	}


	/**
	 * Location from the previous dragOver call, used to skip caret updates while the pointer stays
	 * still.
	 */
	private Point lastDragPoint;

	/**
	 * Kept so the hierarchy listener can re-apply it after reparenting; the default false means
	 * the first parent change wraps the pane in the no-wrap panel.
	 */
	private boolean wordWrap = false;
	/**
	 * Held as fields so the getters always return the same instances, letting menus share enabled
	 * state with the key bindings.
	 */
	private final SearchAction m_searchAction = new SearchAction();
	private final CopyAction copyAction = new CopyAction();
	private final CutAction cutAction = new CutAction();
	private final PasteAction pasteAction = new PasteAction();
	private final GHTextPaneValidationSupport validationSupport;

	public GHTextPane() {
		addHierarchyListener( new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				// Only an event whose flags are exactly PARENT_CHANGED counts; the work is queued
				// so it runs after this event, when getParent already reports the new container.
				if( e.getID() == HierarchyEvent.HIERARCHY_CHANGED && e.getChangeFlags() == HierarchyEvent.PARENT_CHANGED) {
					SwingUtilities.invokeLater( new Runnable() {
						public void run() {
							setWordWrap( wordWrap );
						}
					});
				}
			}
		});
		createKeyBindings();
		// A fresh document is installed before the validation listener is attached, so the
		// listener sits on this document; a later setStyledDocument call would leave it on the old
		// one.
		setStyledDocument( new DefaultStyledDocument() );
		// Makes this pane its own drop listener, so drags go through dragEnter, dragOver and drop
		// below.
		new DropTarget(this, this);
		this.validationSupport = new GHTextPaneValidationSupport(this);
		getDocument().addDocumentListener(validationSupport);
	}
	
	/**
	 * Bindings go into the focused input map, so the shortcuts act only while the pane has focus;
	 * each key uses the control mask from KeyUtils.
	 */
	private void createKeyBindings() {
		InputMap inputMap = getInputMap();
		KeyStroke ctrl_f = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyUtils.getPortableControlMask());
		inputMap.put( ctrl_f, m_searchAction);

		// Adding Shift to the same F key separates XML formatting from search.
		KeyStroke ctrl_shift_f = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyUtils.getPortableControlMask() | InputEvent.SHIFT_MASK);
		inputMap.put(ctrl_shift_f, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				formatXML();
			}
		});
	
		KeyStroke ctrl_t = KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyUtils.getPortableControlMask());
		inputMap.put(ctrl_t, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				insertTimestamp();
			}
		});
	
		KeyStroke ctrl_r = KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyUtils.getPortableControlMask());
		inputMap.put(ctrl_r, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				insertRandomNumber();
			}
		});
	
		KeyStroke ctrl_l = KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyUtils.getPortableControlMask());
		inputMap.put(ctrl_l, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				changeCase(true);
			}
		});
	
		KeyStroke ctrl_u = KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyUtils.getPortableControlMask());
		inputMap.put(ctrl_u, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				changeCase(false);
			}
		});

	}

	/**
	 * Offsets outside the document are ignored instead of thrown, so the caret stays where it was;
	 * for example, after text shrinks from 120 to 80 characters, restoring position 120 has no
	 * effect.
	 */
	@Override
	public void setCaretPosition(int p_position) {
		try {
			super.setCaretPosition(p_position);
		} catch (IllegalArgumentException e) {
			// ignore positions outside the document
		}
	}
	
	/**
	 * Recolours all text so the disabled look also covers styled content.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		doHighlight();
	}
	
	public SearchAction getSearchAction() {
		return m_searchAction;
	}
	
	public CopyAction getCopyAction() {
		return copyAction;
	}

	public CutAction getCutAction() {
		return cutAction;
	}

	public PasteAction getPasteAction() {
		return pasteAction;
	}

	@Override
	public void setText(String p_value) {
		// Replacing the text fires document events, so validators run before the recolour below.
		super.setText( p_value );
		doHighlight();
	}

	/**
	 * The flag is stored even when the pane has no parent yet; the hierarchy listener applies it
	 * once one arrives.
	 */
	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
		if (wordWrap) {
			wrapText();
		} else {
			unWrapText();
		}
	}

	private void wrapText() {
		// Being inside the no-wrap panel means wrapping is off; the panel's parent is cast to a
		// viewport, and the pane is put back as its direct view.
		if ( getParent() instanceof InternalNoWrapPanel ) { 
			JViewport viewport = (JViewport) getParent().getParent();
			if (viewport != null) {
				viewport.setView(this);
			}
			return;
		}
		
		// With no parent, or already directly in a viewport, wrapping is already in effect and
		// nothing changes.
		if (getParent() == null) return;
		
		if (getParent() instanceof JViewport) return;
		
	}

	/**
	 * Placing the pane inside a panel means it is no longer a viewport's direct view, so its lines
	 * are not fitted to the viewport width; the resulting parent change re-runs
	 * setWordWrap(false), which then finds no viewport parent and stops.
	 */
	private void unWrapText() {

		Container parent = getParent();
		if ( parent instanceof JViewport) {
			InternalNoWrapPanel noWrapPanel = new InternalNoWrapPanel();
			noWrapPanel.add(this , BorderLayout.CENTER);
			((JViewport)parent).setView(noWrapPanel);
		}
	}
	
	public void doHighlight() {
		doHighlight( isEnabled() );
	}
	
	/**
	 * Marker type that wrapText looks for to tell that the pane is currently unwrapped.
	 */
	private class InternalNoWrapPanel extends JPanel {
		
		public InternalNoWrapPanel() {
			setLayout( new BorderLayout());
		}
	}

	public class SearchAction extends AbstractAction {
		public SearchAction() {
			super(GHMessages.GHTextPane_search);
		}

		public void actionPerformed(ActionEvent e) {
			GHTextPane.this.search();
		}
	}

	public class CopyAction extends AbstractAction {
		public CopyAction() {
			super(GHMessages.GHTextPane_copy);
		}

		/**
		 * The event source is set to this pane because the TransferHandler action works on its
		 * source; paste availability is rechecked afterwards since the clipboard contents have
		 * changed.
		 */
		public void actionPerformed(ActionEvent e) {
			e.setSource(GHTextPane.this);
			TransferHandler.getCopyAction().actionPerformed(e);
			GHTextPane.this.pasteAction.updatePasteState();
		}
	}

	public class CutAction extends AbstractAction {
		public CutAction() {
			super(GHMessages.GHTextPane_cut);
		}

		public void actionPerformed(ActionEvent e) {
			e.setSource(GHTextPane.this);
			TransferHandler.getCutAction().actionPerformed(e);
			GHTextPane.this.pasteAction.updatePasteState();
		}
	}

	public class PasteAction extends AbstractAction {
		public PasteAction() {
			super(GHMessages.GHTextPane_paste);
			// Starts disabled until updatePasteState finds importable clipboard content.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			e.setSource(GHTextPane.this);
			TransferHandler.getPasteAction().actionPerformed(e);
		}

		/**
		 * Enabled only when the clipboard holds content this pane's transfer handler can import;
		 * empty contents or an unavailable clipboard (IllegalStateException) disable it.
		 */
		public void updatePasteState() {
			Clipboard board = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				Transferable trans = board.getContents(GHTextPane.this);
				if (trans != null) {
					setEnabled(GHTextPane.this.getTransferHandler().canImport(GHTextPane.this, trans.getTransferDataFlavors()));
					return;
				}
			}
			catch (IllegalStateException e) {
				// ignore
			}
			setEnabled(false);
		}
	}
	
	/**
	 * Opens a find dialog bound to this pane and returns false in every case.
	 */
	private boolean search() {
		FindReplaceDialog finder = new FindReplaceDialog();
		finder.setEditor(this);
		finder.setMode(1);
		finder.setVisible(true);
		return false;
	}
		                          
	/**
	 * @return true if the format was executed, false if the contents could not be formatted
	 */                    
	public boolean formatXML() {
		try {
			int oldCaretPos = this.getCaretPosition();
			boolean escaped = false;
			String contents = getText();
			// Only text beginning with "&lt;" at offset 0 is treated as escaped, so leading
			// whitespace prevents unescaping.
			if (contents.indexOf("&lt;") == 0) {
				escaped = true;
				contents = XMLUtils.unescapeXML(contents);
			}
			// The second argument is false here, where flattenXML passes true; an XML declaration
			// is kept only if the input already had one.
			contents = XMLUtils.formatContents(contents, false, XMLEncoding.getEncoding(), XMLUtils.hasXMLDeclaration(contents));
			if (escaped) {
				contents = XMLUtils.escapeXML(contents, false);
				// Escaped line-break entities become real newlines so the escaped result still
				// spans lines.
				contents = StringUtils.replace(contents, "&#10;", "\n");
			}
			setText(XMLUtils.splitForm(contents));
			try {
				this.setCaretPosition(oldCaretPos);
			} catch (IllegalArgumentException e) {
				// the length of the text may have changed
			}

			return true;
		} catch (DataFormatException ex) {
			// An empty or missing exception message falls back to a generic error text.
			if (ex.getMessage() != null && ex.getMessage().length() > 0) {
				GeneralUtils.showError(ex.getMessage(), this);
			}
			else {
				GeneralUtils.showError(GHMessages.GHTextPane_errorWhileFormatting, this);
			}
			return false;
		}
	}

	/**
	 * @return true if the format was executed, false if the contents could not be formatted
	 */
	public boolean flattenXML() {
		// Same pipeline as formatXML but with the flatten flag set and no newline restoration;
		// failures return false without showing a dialog.
		int oldCaretPos = this.getCaretPosition();
		try {
			boolean escaped = false;
			String contents = getText();
			if (contents.indexOf("&lt;") == 0) {
				escaped = true;
				contents = XMLUtils.unescapeXML(contents);
			}
			contents = XMLUtils.formatContents(contents, true, XMLEncoding.getEncoding(), XMLUtils.hasXMLDeclaration(contents));
			if (escaped) {
				contents = XMLUtils.escapeXML(contents, false);
			}
			setText(XMLUtils.splitForm(contents));

			try {
				this.setCaretPosition(oldCaretPos);
			} catch (IllegalArgumentException e) {
				// the length of the text may have changed
			}

			return true;
		} catch (DataFormatException e) {
			return false;
		}
	}
	
	/**
	 * Changes the whole document, not just the selection, and goes through setText so recolouring
	 * and validation follow.
	 */
	private void changeCase( boolean toLowerCase ) {
		if( toLowerCase ) {
			setText( getText().toLowerCase() );
		}
		else {
			setText( getText().toUpperCase() );
		}
	}
	
	protected void doHighlight(boolean enabled) {
		AttributeSet set = enabled ? ENABLED_ATTR_SET : DISABLED_ATTR_SET;
		// Replace mode clears every other character attribute across the full length;
		// copyAttributes keeps the shared static set from being handed to the document.
		getStyledDocument().setCharacterAttributes( 0, getStyledDocument().getLength(), set.copyAttributes(), true );
	}
	
	private void insertRandomNumber() {
		// Appends a value from 0 to 999 at the end of the text, regardless of caret position.
		this.setText(this.getText() + new Random().nextInt(1000));
	}

	
	private void insertTimestamp() {
		// Appends at the end of the text, not at the caret.
		this.setText(this.getText() + GHDate.createDateTime());
	}


	/**
	 * Taking focus lets the caret show where a drop will land.
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		requestFocus();
	}


	public void dragExit(DropTargetEvent dte) {
		// nothing to do
	}


	public void dragOver(DropTargetDragEvent dtde) {
		// filter out the drags of schema resources into this editor
		if (dtde.getCurrentDataFlavors()[0].getHumanPresentableName().equals("Schema Resource")) {
			dtde.rejectDrag();
		}
		else {
			Point loc = dtde.getLocation();
			// Repeated events at the same point are skipped to avoid redundant caret moves.
			if (loc.equals(lastDragPoint)) return;
			lastDragPoint = loc;
			updateCaretPosition(dtde.getLocation());
		}
	}


	public void drop(DropTargetDropEvent dtde) {
		boolean success = false;
		try {
			// Only plain string data is accepted, and the drop is accepted before the data is
			// read.
			if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				Transferable tr = dtde.getTransferable();
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				String s = (String) tr.getTransferData(DataFlavor.stringFlavor);
				// The text lands at the document offset under the drop point, not at the current
				// caret.
				int n = viewToModel(dtde.getLocation());
				insertDroppedText(n, s, null, tr);
				success = true;
			} else {
				dtde.rejectDrop();
			}

		} catch (IOException ioe) {
			// Known transfer and location failures reject silently; any other exception also shows
			// an error dialog.
			dtde.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			dtde.rejectDrop();
		} catch (BadLocationException e) {
			dtde.rejectDrop();
		} catch (Exception e) {
			dtde.rejectDrop();
			GeneralUtils.showErrorWithTitle(MessageFormat.format(GHMessages.GHTextPane_couldNotAcceptrDrop, e.getMessage()), GHMessages.GHTextPane_dragDropError, this.getParent());
		}
		// Always reports completion, with success true only after the insertion returned normally.
		dtde.getDropTargetContext().dropComplete(success);
	}


	/**
	 * Hook for allowing subclasses to process the dropped data.
	 */
	public void insertDroppedText(int n, String s, AttributeSet as, Transferable tr) throws BadLocationException {
		getDocument().insertString(n, s, as);
	}


	public void dropActionChanged(DropTargetDragEvent dtde) {
		// nothing to do
	}

	private void updateCaretPosition(Point loc) {
		// viewToModel can return -1 where no position applies; the setCaretPosition override
		// discards such values.
		setCaretPosition(viewToModel(loc));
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
}
