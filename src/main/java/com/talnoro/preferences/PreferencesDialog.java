/*
 * Builds a preferences dialog with a list of preference editors on the left, and the selected
 * editor's title and component in the panel on the right. Each editor is added to a
 * PreferencesListModel and gets this dialog as its listener, so any reported change enables Apply.
 * Apply and OK call applyChanges on every editor in list order, and OK then calls onOK. Editors
 * can register RestartContributors in a set, which callers read through restartRequired and
 * getRestartContributors once the dialog has been used.
 */
package com.talnoro.preferences;

import com.talnoro.common.laf.LookAndFeelPreferences;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.preferences.api.IPreferenceListener;
import com.talnoro.preferences.api.IPreferencesEditor;
import com.talnoro.preferences.api.RestartContributor;
import com.talnoro.utils.genericGUI.GHGenericDialog;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PreferencesDialog
extends GHGenericDialog
implements ListSelectionListener, IPreferenceListener {
	/**
	 * Holds the editors in the order the collection gave them, so a list index is also a model
	 * index.
	 */
	private PreferencesListModel m_model;
	private JButton m_applyButton;
	private JButton m_okButton;
	private JButton m_cancelButton;
	private JPanel m_componentPanel;
	private JLabel m_title;
	private JList m_list;
	/**
	 * A set, so a contributor registered more than once counts only once.
	 */
	private final Set<RestartContributor> m_restartContributors= new HashSet<RestartContributor>();

	public PreferencesDialog(JFrame owner, Collection<IPreferencesEditor> preferences) throws HeadlessException {
		super(owner, GHMessages.PreferencesDialog_preferences, 0, true);
		// The model must exist before the layout is built, because X_setupDialog reads its size
		// and its first editor.
		X_setupModel(preferences);
		X_setupDialog();
		pack();
	}

	private void X_setupModel(Collection<IPreferencesEditor> preferences) {
		m_model = new PreferencesListModel();
		Iterator<IPreferencesEditor> it = preferences.iterator();
		while ( it.hasNext() ) {
			IPreferencesEditor p = it.next();
			m_model.addPreferences(p);
			// Each editor reports edits back through preferencesChanged, which enables the Apply
			// button.
			p.addPreferencesListener(this);
		}
	}

	private void X_setupDialog() {
		// main panel
		JPanel mainPanel = new JPanel( new BorderLayout() );

		// list panel
		JPanel listPanel = new JPanel( new BorderLayout() );
		listPanel.setBorder( BorderFactory.createEmptyBorder(6,6,6,6) );

		// list
		m_list = new JList(m_model);
		m_list.setCellRenderer( new PreferencesRenderer() );
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_list.addListSelectionListener(this);
		JScrollPane pane = new JScrollPane(m_list);
		listPanel.add( pane, BorderLayout.CENTER );

		// preferences panel
		JPanel preferencesPanel = new JPanel( new BorderLayout() );
		preferencesPanel.setBorder( BorderFactory.createEmptyBorder(6,6,6,6) );

		// preferences header panel
		JPanel headerPanel = new JPanel( new BorderLayout() );
		headerPanel.setBorder( BorderFactory.createEtchedBorder() );
		headerPanel.setBackground( Color.WHITE );

		m_title = new JLabel();
		m_title.setOpaque( false );
		m_title.setBorder( BorderFactory.createEmptyBorder(0,5,0,0) );
		JLabel grad = new JLabel( GeneralGUIUtils.getIcon( "com.talnoro.common", "bluegradient.gif") );
		headerPanel.add( m_title, BorderLayout.WEST );
		headerPanel.add( grad, BorderLayout.EAST );

		// preferences component panel
		m_componentPanel = new JPanel( new BorderLayout() );
		m_componentPanel.setBorder( BorderFactory.createEmptyBorder(4,0,4,0) );
		// With an empty collection the header stays blank, no component is shown and nothing is
		// selected.
		if ( m_model.getSize() > 0 ) {
			m_title.setText( m_model.getPreference(0).getDescription() );
			String fontName = LookAndFeelPreferences.getProportionalFontPref();
			// Bold header font: the name comes from the proportional font preference and the size
			// from the monospace size preference.
			m_title.setFont(new Font(fontName, Font.BOLD, LookAndFeelPreferences.getMonospaceFontSize()));
			m_componentPanel.add( m_model.getPreference(0).getComponent(), BorderLayout.CENTER );
			// The selection listener is already attached, so this call fires valueChanged. That
			// handler swaps in the same component again and replaces the description text set
			// above with the editor's name.
			m_list.setSelectedIndex(0);
		}

		// gather the preferences components together and add to the main panel
		preferencesPanel.add( headerPanel, BorderLayout.NORTH );
		preferencesPanel.add( m_componentPanel, BorderLayout.CENTER );

		// button panel
		JPanel buttonPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );

		// buttons
		m_applyButton = new JButton(GHMessages.PreferencesDialog_apply);
		// Starts disabled. It turns on when an editor reports a change and turns off again right
		// after its changes are applied.
		m_applyButton.setEnabled(false);
		m_applyButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				X_applyChangesToAll();
				m_applyButton.setEnabled(false);
			}
		});

		m_okButton = new JButton(GHMessages.PreferencesDialog_ok);
		m_okButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				X_applyChangesToAll();
				// Changes are applied before onOK, so edits take effect even when Apply was never
				// pressed.
				onOK();
			}
		});

		m_cancelButton = new JButton(GHMessages.PreferencesDialog_cancel);
		m_cancelButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// No applyChanges call here, so edits not yet applied are not pushed to the
				// editors.
				onCancel();
			}
		});
		buttonPanel.add( m_okButton );
		buttonPanel.add( m_cancelButton );
		buttonPanel.add( m_applyButton );

		// gather the components together and complete
		mainPanel.add( listPanel, BorderLayout.WEST );
		mainPanel.add( preferencesPanel, BorderLayout.CENTER );
		getContentPane().add( mainPanel, BorderLayout.CENTER );
		getContentPane().add( buttonPanel, BorderLayout.SOUTH );
	}

	public void preferencesChanged() {
		m_applyButton.setEnabled(true);
	}

	/**
	 * Contributors are only ever added and never cleared, so a restart stays required for the life
	 * of this dialog.
	 */
	public void contributeRestartPreference(RestartContributor contributor) {
		m_restartContributors.add(contributor);
	}

	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		int index = m_list.getSelectedIndex();
		// An index of -1 means the selection was cleared. In that case the panel keeps showing the
		// last editor.
		if ( index != -1 ) {
			IPreferencesEditor pref = m_model.getPreference(index);
			m_title.setText( pref.getName() );
			// The old component is removed first so that only one editor occupies the CENTER slot.
			m_componentPanel.removeAll();
			m_componentPanel.add( pref.getComponent(), BorderLayout.CENTER );
			// validate re-lays out the swapped component; repaint then redraws the area.
			validate();
			repaint();
		}
	}

	/**
	 * @return true if one or more preferences has changed such that a restart/reload will be required
	 */
	public boolean restartRequired() {
		if ( m_restartContributors.size() > 0 )
			return true;
		return false;
	}

	/**
	 * @return a list of contributors that require a restart
	 */
	public List<RestartContributor> getRestartContributors() {
		// The contributors are copied into a new list, so its order follows HashSet iteration
		// rather than registration order.
		return Collections.unmodifiableList(new ArrayList<RestartContributor>(m_restartContributors));
	}

	/**
	 * Apply changes to all preferences
	 */
	private void X_applyChangesToAll() {
		// Every editor is applied in model order, whether or not it was changed.
		for ( int i=0; i<m_model.getSize(); i++ ) {
			IPreferencesEditor pref = m_model.getPreference(i);
			pref.applyChanges();
		}
	}

	/**
	 * Used to create the list item
	 */
	private class PreferencesRenderer
	implements ListCellRenderer {
		/**
		 * A new panel is built on each call. Its background carries the selection colour, and the
		 * inner panels are non-opaque so that colour shows through.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			IPreferencesEditor pref = (IPreferencesEditor)value;
			JPanel mainPanel = new JPanel( new BorderLayout() );
			if ( isSelected ) {
				mainPanel.setForeground( list.getSelectionForeground() );
				mainPanel.setBackground( list.getSelectionBackground() );
			} else {
				mainPanel.setForeground( list.getForeground() );
				mainPanel.setBackground( list.getBackground() );
			}

			JPanel iconPanel = new JPanel( new FlowLayout(FlowLayout.CENTER) );
			iconPanel.setOpaque( false );
			JLabel iconLabel = new JLabel( pref.getIcon() );
			iconPanel.add( iconLabel );
			JPanel messagePanel = new JPanel( new FlowLayout(FlowLayout.CENTER) );
			messagePanel.setOpaque( false );
			JLabel messageLabel = new JLabel( pref.getName() );
			messagePanel.add( messageLabel );

			// gather components together
			mainPanel.add( iconPanel, BorderLayout.NORTH );
			mainPanel.add( messagePanel, BorderLayout.CENTER );
			// set the label to be white if this item is selected
			if ( isSelected )
				messageLabel.setForeground( Color.white );

			

			// The editor's description appears as the row's tooltip.
			mainPanel.setToolTipText( pref.getDescription() );
			return mainPanel;
		}
	};
}
