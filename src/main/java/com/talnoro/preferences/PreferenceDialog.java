/*
 * Shows a modal yes-or-no question with a checkbox for remembering the answer, and turns the
 * outcome into a boolean. Each showDialog builds the dialog for its kind of parent and hands it to
 * X_show, which packs it, centres it on the parent and blocks in setVisible until a button or the
 * window close disposes it. The button actions record the choice in m_option before disposing.
 * X_show then reads that choice and the checkbox, and when the box is ticked it stores ALWAYS or
 * NEVER under the preference key through PreferenceManager.
 */
package com.talnoro.preferences;

import com.talnoro.common.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class PreferenceDialog extends JDialog {
	
	/**
	 * Starts as CANCEL_OPTION, so closing the window without pressing a button counts as the
	 * negative answer.
	 */
	private int m_option = JOptionPane.CANCEL_OPTION;
	
	private JCheckBox m_rememberDecisionCB;

	public static boolean showDialog(Window window, String dialogTitle, String message, String overridingPositiveText, String overridingNegativeText,
										String overridingRememberDecisionText, String rememberDecisionTooltipText, String preferenceKey) {
		PreferenceDialog d = new PreferenceDialog(window, dialogTitle, message, overridingPositiveText, overridingNegativeText,
													overridingRememberDecisionText, rememberDecisionTooltipText);
		return X_show(d, window, preferenceKey);
	}
	
	public static boolean showDialog(Dialog parent, String dialogTitle, String message, String overridingPositiveText, String overridingNegativeText,
			String overridingRememberDecisionText, String rememberDecisionTooltipText, String preferenceKey) {
		PreferenceDialog d = new PreferenceDialog(parent, dialogTitle, message, overridingPositiveText, overridingNegativeText,
				overridingRememberDecisionText, rememberDecisionTooltipText);
		return X_show(d, parent, preferenceKey);
	}
	
	private static boolean X_show(PreferenceDialog d, Window parent, String preferenceKey) {
		d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		d.setLocationRelativeTo(parent);
		d.pack();
		d.setResizable(false);
		// The dialog is modal, so this call returns only after the dialog is disposed, which is
		// why the choice can be read right after it.
		d.setVisible(true);
		
		int selectedOption = d.X_getOption();
		boolean rememberDecision = d.X_rememberDecision();
		// Only YES_OPTION is positive. The negative button and closing the window both reach the
		// else branch, and with the box ticked both store NEVER.
		if (selectedOption == JOptionPane.YES_OPTION) {
			if (rememberDecision) {
				PreferenceManager.getInstance().setValue(preferenceKey, PreferenceConstants.ALWAYS);
			}
			return true;
		}	
		else {
			if (rememberDecision) {
				PreferenceManager.getInstance().setValue(preferenceKey, PreferenceConstants.NEVER);
			}
			return false;
		}
	}

	/**
	 * 
	 * @param window
	 * @param dialogTitle
	 * @param message
	 * @param overridingPositiveText Will override the 'Yes' button if set
	 * @param overridingNegativeText Will override the 'No' button if set
	 * @param overridingRememberDecisionText Will override the 'Remember my decision' checkbox if set 
	 */
	private PreferenceDialog(Window window, String dialogTitle,  String message, String overridingPositiveText, String overridingNegativeText,
								String overridingRememberDecisionText, String rememberDecisionTooltipText) {
		// DEFAULT_MODALITY_TYPE makes the dialog modal, like the Dialog constructor does, and
		// X_show relies on that to block.
		super(window, dialogTitle, Dialog.DEFAULT_MODALITY_TYPE);
		X_buildGUI(message, overridingPositiveText, overridingNegativeText,
						   overridingRememberDecisionText, rememberDecisionTooltipText);
	}

	/**
	 * 
	 * @param parent
	 * @param dialogTitle
	 * @param message
	 * @param overridingPositiveText Will override the 'Yes' button if set
	 * @param overridingNegativeText Will override the 'No' button if set
	 * @param overridingRememberDecisionText Will override the 'Remember my decision' checkbox if set 
	 */
	private PreferenceDialog(Dialog parent, String dialogTitle,  String message, String overridingPositiveText, String overridingNegativeText,
								String overridingRememberDecisionText, String rememberDecisionTooltipText) {
		super(parent, dialogTitle, true);
		X_buildGUI(message, overridingPositiveText, overridingNegativeText,
				overridingRememberDecisionText, rememberDecisionTooltipText);
	}
	
	/**
	 * Build the GUI
	 * 
	 * @param message
	 * @param overridingPositiveText Will override the 'Yes' button if set
	 * @param overridingNegativeText Will override the 'No' button if set
	 * @param overridingRememberDecisionText Will override the 'Remember my decision' checkbox if set
	 */
	private void X_buildGUI(String message, String overridingPositiveText, String overridingNegativeText,
								String overridingRememberDecisionText, String rememberDecisionTooltipText) {
		JTextArea area = new JTextArea();
		area.setText(message);
		area.setWrapStyleWord(true);
		area.setBackground(this.getBackground());
		area.setBorder(null);
		area.setFocusable(false);
		
		// The unwrapped preferred size is captured before line wrap and the 50-column width are
		// set, because those change what getPreferredSize reports.
		Dimension d = area.getPreferredSize();
		area.setLineWrap(true);
		area.setColumns(50);
		double w = area.getPreferredSize().getWidth();
		double dimArea = d.getWidth() * d.getHeight();
		double h;
		// Estimates the wrapped height by keeping the text's area the same. For example, an
		// unwrapped size of 1000 by 16 and a wrapped width of 400 give a height of 40.
		h = dimArea/w; 
		area.setSize((int)w, (int)h);
		
		PositiveOptionAction positiveAction;
		if (overridingPositiveText != null) {
			positiveAction = new PositiveOptionAction(overridingPositiveText);
		}
		else {
			positiveAction = new PositiveOptionAction();
		}
		
		NegativeOptionAction negativeAction;
		if (overridingNegativeText != null) {
			negativeAction = new NegativeOptionAction(overridingNegativeText);
		}
		else {
			negativeAction = new NegativeOptionAction();
		}
	
		// A null override selects the default checkbox text from GHMessages, the same rule the
		// buttons follow above.
		if (overridingRememberDecisionText != null) {
			m_rememberDecisionCB = new JCheckBox(overridingRememberDecisionText);
		}
		else {
			m_rememberDecisionCB = new JCheckBox(GHMessages.PreferenceDialog_rememberMyDecision);
		}
		// A null tooltip text leaves the checkbox without a tooltip.
		m_rememberDecisionCB.setToolTipText(rememberDecisionTooltipText);
		m_rememberDecisionCB.setFocusable(false);
		
		double[][] mainSize = {{TableLayout.PREFERRED, 5, TableLayout.PREFERRED},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED}};
		JPanel mainPanel = new JPanel(new TableLayout(mainSize));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10));
		
		JLabel picture = new JLabel(UIManager.getIcon("OptionPane.questionIcon")); //$NON-NLS-1$
		mainPanel.add(picture, "0,0"); //$NON-NLS-1$
		// The message sits in column 2 and spans rows 0 to 2, so the 5-pixel gap row and the row
		// below the icon share its height.
		mainPanel.add(area, "2,0,2,2"); //$NON-NLS-1$
		
		//some cols will be empty just so that we can set even gaps between cols
		double[][] buttonSize = {{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED, 5, TableLayout.PREFERRED},
				{TableLayout.PREFERRED}};
		JPanel buttonPanel = new JPanel(new TableLayout(buttonSize));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 15, 10));
		
		// Column 1 is FILL, so it takes the spare width and pushes both buttons to the right edge,
		// away from the checkbox.
		buttonPanel.add(m_rememberDecisionCB, "0,0"); //$NON-NLS-1$
		buttonPanel.add(new JButton(positiveAction), "2,0"); //$NON-NLS-1$
		buttonPanel.add(new JButton(negativeAction), "4,0"); //$NON-NLS-1$
		
		this.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private int X_getOption() {
		return m_option;
	}
	
	private boolean X_rememberDecision() {
		return m_rememberDecisionCB.isSelected();
	}
	
	public class PositiveOptionAction 	extends AbstractAction {
		public PositiveOptionAction(String overridingName) {
			super(overridingName);
		}
		
		public PositiveOptionAction() {
			super(GHMessages.PreferenceDialog_yes);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Records the answer before disposing, because dispose ends the modal wait in X_show,
			// which then reads m_option.
			m_option = JOptionPane.YES_OPTION;
			PreferenceDialog.this.dispose();
		}
	}
	
	public class NegativeOptionAction 	extends AbstractAction {
		public NegativeOptionAction(String overridingName) {
			super(overridingName);
		}
		
		public NegativeOptionAction() {
			super(GHMessages.PreferenceDialog_no);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Sets the same value the field starts with, so X_show cannot tell this button from
			// closing the window.
			m_option = JOptionPane.CANCEL_OPTION;
			PreferenceDialog.this.dispose();
		}
	}
}
