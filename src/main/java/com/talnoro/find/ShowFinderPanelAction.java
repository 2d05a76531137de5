/*
 * Shows a search bar at the BorderLayout.SOUTH position of a parent component when the action
 * fires, and removes it on hide(), the close button or Escape. Each show builds a fresh
 * FinderPanel from the current SearchSource and lays out the close button, that panel, the
 * caller's right-hand components and a description label in one TableLayout row. A container
 * listener on the parent keeps m_isPanelVisible in step with whether the panel is really a child,
 * and PANEL_VISIBLE property changes are fired on each show and hide. setParentPanel and
 * setSearchSource can be called at any time, hiding the panel or updating the live one as needed.
 */
package com.talnoro.find;

import com.talnoro.common.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ShowFinderPanelAction extends AbstractAction implements SearchSourceClient {

	/**
	 * Property name fired with true after show() and false after hide(), through AbstractAction's
	 * property change support.
	 */
	public static final String PANEL_VISIBLE = "panel_visible";//$NON-NLS-1$
	private JComponent m_parent;
	private SearchSource m_searchSource;
	private final boolean m_navigable;

	/**
	 * May be null; the shorter constructors pass null.
	 */
	private final FindCallBack m_callBack;
	private final JPanel m_panel = new JPanel();
	private final AbstractButton m_closeButton = buildCloseButton();
	private final JLabel m_descriptionLabel = new JLabel();
	/**
	 * Non-null only between show() and hide(); hide() disposes it and clears it.
	 */
	private FinderPanel m_finderPanel;
	private final Object m_placement = BorderLayout.SOUTH;
	/**
	 * Caller's components followed by m_descriptionLabel, which always takes the last slot.
	 */
	private final JComponent[] m_rightComponents;
	/**
	 * Written by the container listener and reset by setParentPanel, not by show() or hide()
	 * directly.
	 */
	private boolean m_isPanelVisible = false;

	/**
	 * With no parent and no source, canShow() stays false until setParentPanel and setSearchSource
	 * supply both.
	 */
	public ShowFinderPanelAction() {
		this(null, null);
	}

	public ShowFinderPanelAction(final JComponent parent, final SearchSource searchSource, final JComponent ... rightComponents) {
		this(parent, searchSource, true, null, rightComponents);
	}

	public ShowFinderPanelAction(final JComponent parent, final SearchSource searchSource) {
		this(parent, searchSource, true, null, new JComponent[0]);
	}

	public ShowFinderPanelAction(
			final JComponent parent, final SearchSource searchSource,
			final boolean navigable, final FindCallBack callBack,
			final JComponent ... rightComponents) {
		m_parent = parent;
		m_searchSource = searchSource;
		m_navigable = navigable;
		m_callBack = callBack;

		// Grows the array by one so the label lands last; with two right components the copy has
		// length 3 and the label sits at index 2.
		m_rightComponents = Arrays.copyOf(rightComponents, rightComponents.length + 1);
		m_rightComponents[rightComponents.length] = m_descriptionLabel;

		X_addParentListener(m_parent);
	}

	/**
	 * Hides from the old parent first, because hide() works on m_parent; the listener must move
	 * before m_parent is reassigned, since X_addParentListener detaches from m_parent.
	 */
	public void setParentPanel(final JComponent parent) {
		if(m_isPanelVisible) {
			hide();
		}
		X_addParentListener(parent);
		// The old parent's listener is gone, so the flag is cleared here rather than by a removal
		// event.
		m_isPanelVisible = false;
		m_parent = parent;
	}

	@Override
	public void setSearchSource(final SearchSource searchSource) {
		if(searchSource != null)
		{
			if(m_finderPanel != null)
			{
				m_finderPanel.setSearchSource(searchSource);
			}

			X_updateDescription(searchSource.getShortDescription());
		}

		if(m_searchSource != null)
		{
			m_searchSource.handOverTo(searchSource);
		}
		m_searchSource = searchSource;
	}

    public SearchSource getSearchSource() {
        return m_searchSource;
    }

	/**
	 * Does nothing without a parent; removing m_panel triggers componentRemoved, which clears
	 * m_isPanelVisible, and focus returns to the parent.
	 */
	public void hide() {
		if(m_parent != null) {
			m_parent.remove(m_panel);
			m_parent.invalidate();
			m_parent.validate();
			m_parent.requestFocus();

			if(m_finderPanel != null)
			{
				m_panel.remove(m_finderPanel);
				m_finderPanel.dispose();
				m_finderPanel = null;
			}

			X_firePanelVisibilityChanged(false);
		}
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// A second trigger while the panel is shown does nothing.
		if(canShow()) {
			show();
		}
	}

	private boolean canShow(){

	    if((m_parent != null) && (m_searchSource != null) && !m_isPanelVisible){
	        return true;
	    }

	    return false;
	}

	private void show() {
		// The finder panel must exist before X_layout, which places it in column 2.
		m_finderPanel = new FinderPanel(m_searchSource, m_callBack, m_navigable);
		X_updateDescription(m_searchSource.getShortDescription());
		X_layout();

		// Add panel to the parent.
		m_parent.add(m_panel, m_placement);

		m_parent.invalidate();
		m_parent.validate();
		m_finderPanel.requestFocus();

		X_firePanelVisibilityChanged(true);
	}

    public boolean isShown() {
        return m_isPanelVisible;
    }

	/**
	 * A null description clears the label instead of showing only the prefix.
	 */
	private void X_updateDescription(final String description) {
		if(description != null)
		{
			m_descriptionLabel.setText(
					GHMessages.ShowFinderPanelAction_searching + description);
		}
		else
		{
			m_descriptionLabel.setText(null);
		}
	}

	private void X_layout() {
		// Even columns hold components and odd columns are 5-pixel gaps; with one right component
		// plus the label, columns 0, 2, 4 and 6 hold the close button, the finder panel (FILL),
		// the component and the label.
		m_panel.setLayout(new TableLayout(X_getDynamicLayoutValues(2, m_rightComponents)));

		final int margin = 2;
		m_panel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));

		m_panel.add(m_closeButton, "0,0"); //$NON-NLS-1$
		m_panel.add(m_finderPanel, "2,0"); //$NON-NLS-1$

		int colIndex = 2;
		for(final JComponent component : m_rightComponents) {
			m_panel.add(component, (2 * colIndex) + ",0"); //$NON-NLS-1$
			colIndex ++;
		}

		// Escape pressed while focus is anywhere inside the panel closes it.
		m_panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "finder.close"); //$NON-NLS-1$
		m_panel.getActionMap().put("finder.close", new AbstractAction() { //$NON-NLS-1$
			@Override
			public void actionPerformed(final ActionEvent e) {
				hide();
			}
			});

		m_panel.invalidate();
		m_panel.validate();
		m_panel.repaint();
	}

	/**
	 * Builds column sizes for base fixed slots plus the given components; a null array counts as
	 * none. The single row takes its preferred height.
	 */
	private static double[][] X_getDynamicLayoutValues(final int base, final JComponent ... components) {
		final double[][] sizes = new double[2][];

		int numOfComponents = base;
		if(components != null) {
			numOfComponents += components.length;
		}

		final double[] cols = new double[2 * numOfComponents];
		for(int i = 0; i < numOfComponents; i ++) {
			cols[i * 2] = TableLayout.PREFERRED;
			cols[i * 2 + 1] = 5;
		}

		// The last of the base columns takes up the remaining space.
		cols[2 * (base - 1)] = TableLayout.FILL;
		sizes[0] = cols;

		sizes[1] = new double[]{ TableLayout.PREFERRED };
		return sizes;
	}


	/**
	 * Keeps m_isPanelVisible matching whether m_panel is a child of the watched parent, even when
	 * other code adds or removes it.
	 */
	private final ContainerListener m_containerListener = new ContainerListener() {

		@Override
		public void componentRemoved(final ContainerEvent e) {
			if(e.getChild() == m_panel) {
				m_isPanelVisible = false;
			}
		}

		@Override
		public void componentAdded(final ContainerEvent e) {
			if(e.getChild() == m_panel) {
				m_isPanelVisible = true;
			}
		}
	};

	private void X_addParentListener(final JComponent newParent) {
		if(m_parent != null) {
			m_parent.removeContainerListener(m_containerListener);
		}

		if(newParent != null) {
			newParent.addContainerListener(m_containerListener);
		}
	}

	/**
	 * The old value is always the opposite of the new one, so the event is never dropped as
	 * unchanged.
	 */
	private void X_firePanelVisibilityChanged(final boolean value) {
		firePropertyChange(PANEL_VISIBLE, !value, value);
	}

	/**
	 * Runs during field initialisation; hide() is looked up only at click time.
	 */
	private AbstractButton buildCloseButton() {
		final AbstractButton button = FinderPanel.createCloseButton();
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				hide();
			}
		});

		return button;
	}

	/**
	 * Hides the panel, detaches the listener and clears the parent; the search source is kept.
	 */
	public void dispose() {
		setParentPanel(null);
	}
}
