/*
 * A closable find bar that a user opens with Ctrl-F, or the platform's equivalent, and closes with
 * Escape or its close button. Showing it adds it to the South of a parent container and moves
 * focus into the FinderPanel. Hiding it removes it, clears the search and gives focus back to the
 * parent. When a dialog is given, the dialog's close-on-Escape is turned off while the bar is
 * shown, so Escape closes the bar and not the dialog.
 */
package com.talnoro.find;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GHGenericDialog;
import com.talnoro.utils.genericGUI.KeyUtils;

import info.clearthought.layout.TableLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class CloseableFinderPanel extends JComponent {
	private static final String SHOW_SEARCH_CONTENTS_ACTION_KEY = GHMessages.CloseableFinderPanel_showSearchPanel;
	private static final Object CLOSE_SEARCH_CONTENTS_ACTION_KEY = GHMessages.CloseableFinderPanel_closeSearchPanel;
	private final GHGenericDialog genericDialog;
	private Container parentPanel;
	private FinderPanel finderPanel;
	private boolean isShowing = false;
	private KeyStroke ctrlF;
	private KeyStroke escape;
	private JComponent keyStrokeComponent = null;

	/**
	 * Without a dialog, Escape only hides the find bar. A null keyStrokeComponent means no key
	 * bindings are registered.
	 */
	public CloseableFinderPanel(final JComponent keyStrokeComponent, final Container parentPanel, final SearchSource searchSource) {
		genericDialog = null;
		initialize(keyStrokeComponent, parentPanel, searchSource);
	}

	public CloseableFinderPanel(final GHGenericDialog genericDialog, final Container parentPanel, final SearchSource searchSource) {
		/*
		 * We disable escape when the find panel is showing. But we must register the stroke to the root pane.
		 */
		this.genericDialog = genericDialog;
		initialize(genericDialog.getRootPane(), parentPanel, searchSource);
	}

	private void initialize(final JComponent keyStrokeComponent, final Container parentPanel, final SearchSource searchSource) {
		this.parentPanel = parentPanel;
		this.keyStrokeComponent = keyStrokeComponent;
		finderPanel = new FinderPanel(searchSource);
		initUI();
		initKeyStrokes();
	}

	private void initUI() {
		// Column 0 takes the close button's preferred width and column 1 (-1, TableLayout's fill)
		// stretches the finder across the rest.
		setLayout(new TableLayout(new double[][] { { TableLayout.PREFERRED, -1 }, { TableLayout.PREFERRED } }));
		setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		final JButton closeButton = FinderPanel.createCloseButton();
		closeButton.addActionListener(new ActionListener() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void actionPerformed(final ActionEvent e) {
				hideFinder();
			}
		});
		add(closeButton, "0,0");
		add(finderPanel, "1,0");
	}

	/**
	 * Both bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they fire from any focused child of
	 * keyStrokeComponent. Ctrl-F does nothing while the bar is already shown.
	 */
	private void initKeyStrokes() {
		if (keyStrokeComponent != null) {
			if (ctrlF == null) {
				ctrlF = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyUtils.getPortableControlDownMask());
			}
			keyStrokeComponent.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					ctrlF, SHOW_SEARCH_CONTENTS_ACTION_KEY);
			keyStrokeComponent.getActionMap().put(SHOW_SEARCH_CONTENTS_ACTION_KEY,
					new AbstractAction() {
						@Override
						public void actionPerformed(final ActionEvent e) {
							if (!isShowing()) {
								showFinder();
							}
						}
					});

			escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			keyStrokeComponent.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					escape, CLOSE_SEARCH_CONTENTS_ACTION_KEY);
			keyStrokeComponent.getActionMap().put(CLOSE_SEARCH_CONTENTS_ACTION_KEY,
					new AbstractAction() {
						@Override
						public void actionPerformed(final ActionEvent e) {
							hideFinder();
						}
					});
		}
	}

	/**
	 * The parent's layout must accept the "South" constraint. Calling invalidate and then validate
	 * lays the bar out at once, so it gets focus straight away.
	 */
	public void showFinder() {
		parentPanel.add(this, "South");
		parentPanel.invalidate();
		parentPanel.validate();
		finderPanel.requestFocus();
		isShowing = true;
		if (genericDialog != null) {
			genericDialog.setCloseOnEscape(false);
		}
	}

	/**
	 * Safe to call when the bar is not shown, because Escape can trigger it at any time; removing
	 * a component that is not a child does nothing.
	 */
	public void hideFinder() {
		parentPanel.remove(this);
		parentPanel.invalidate();
		parentPanel.validate();
		finderPanel.clear();
		parentPanel.requestFocus();
		isShowing = false;
		if (genericDialog != null) {
			genericDialog.setCloseOnEscape(true);
		}
	}

	/**
	 * Hides the bar and unregisters both key bindings, so the component keeps no actions that
	 * refer to this panel.
	 */
	public void disposeFinder() {
		hideFinder();
		if (keyStrokeComponent != null) {
			keyStrokeComponent.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(
					ctrlF);
			keyStrokeComponent.getActionMap().remove(
					SHOW_SEARCH_CONTENTS_ACTION_KEY);
			if (escape != null) {
				keyStrokeComponent.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(
						escape);
				keyStrokeComponent.getActionMap().remove(
						CLOSE_SEARCH_CONTENTS_ACTION_KEY);
			}
		}
	}

	/**
	 * Reports whether the bar has been added by showFinder, not Swing's on-screen state. The
	 * Ctrl-F action relies on this flag.
	 */
	@Override
	public boolean isShowing() {
		return isShowing;
	}

}
