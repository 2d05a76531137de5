/*
 * Helpers for JOptionPane dialogs that add keyboard mnemonics to their buttons by matching button
 * text against parallel arrays of localised labels and mnemonic characters. The confirm helpers
 * build a pane, attach mnemonics, show it modally and turn the pane's value into an int option.
 * getAllSubComponents flattens a component tree in pre-order, which is how buttons nested deep
 * inside the dialog are found.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.preferences.WorkspacePreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogUtils {
	
	/**
	 * Index i here pairs with index i of s_mnemonics, so the two arrays must stay the same length
	 * and order.
	 */
	private static String[] s_buttonText = new String[]{
		GHMessages.DialogUtils_yes,
		GHMessages.DialogUtils_no,
		GHMessages.DialogUtils_ok,
		GHMessages.DialogUtils_cancel
	};
	/**
	 * Only the first character of each mnemonic message is used.
	 */
	private static int[] s_mnemonics = new int[]{
		GHMessages.DialogUtils_yes_mnemonic.charAt(0),
		GHMessages.DialogUtils_no_mnemonic.charAt(0),
		GHMessages.DialogUtils_ok_mnemonic.charAt(0),
		GHMessages.DialogUtils_cancel_mnemonic.charAt(0)
	};
	
	public static void addMnemonics(JDialog dialog) {
		addMnemonicsToButtons(dialog, s_buttonText, s_mnemonics);
	}
	
	public static void addMnemonics(JDialog dialog, String[] buttonText, int[] mnemonics) {
		addMnemonicsToButtons(dialog, buttonText, mnemonics);
	}
	
	public static int showConfirmDialog(String msg, String title, int type, int option) {
		JOptionPane pane = new JOptionPane(msg, type, option);
		JDialog dialog = pane.createDialog(null, title);
		addMnemonicsToButtons(dialog, s_buttonText, s_mnemonics);
		dialog.setVisible(true);
		dialog.dispose();
		
		// Stays -1 when the dialog is closed without pressing a button, since the pane's value is
		// then not an Integer.
		int result = -1;
		Object selectedValue = pane.getValue();
		if (selectedValue != null && (selectedValue instanceof Integer)) {
			result = ((Integer)selectedValue).intValue();
		}
		
		return result;
	}
	
	public static int showConfirmDialogRememberChoice(
			Component parent, 
			String message, 
			String title,
			String preferenceMessage, 
			int type, 
			int option,
			String preferenceKey,
			boolean preferenceValue) {
		JLabel messageLabel = new JLabel(message);
		
		JCheckBox dontShowAgain = new JCheckBox(preferenceMessage);
		
		JPanel messagePanel = new JPanel(new BorderLayout());
		messagePanel.add(messageLabel, BorderLayout.NORTH);
		// Puts a 7-pixel gap between the message and the checkbox.
		messagePanel.add(Box.createVerticalStrut(7), BorderLayout.CENTER);
		messagePanel.add(dontShowAgain, BorderLayout.SOUTH);
		
		JOptionPane pane = new JOptionPane(messagePanel, type, option);
		JDialog dialog = pane.createDialog(parent, title);
		addMnemonicsToButtons(dialog, s_buttonText, s_mnemonics);
		dialog.setVisible(true);
		dialog.dispose();
		
		// Closing without a choice counts as cancel here, unlike the -1 returned by
		// showConfirmDialog.
		int result = JOptionPane.CANCEL_OPTION;
		Object selectedValue = pane.getValue();
		if (selectedValue != null && (selectedValue instanceof Integer)) {
			result = ((Integer)selectedValue).intValue();
		}
		
		// The checkbox is honoured for any answer other than cancel, and it stores the fixed
		// preferenceValue, not which button was pressed.
		if (result != JOptionPane.CANCEL_OPTION) {
			if (dontShowAgain.isSelected()) {
				WorkspacePreferences.getInstance().setPreference(preferenceKey, preferenceValue);
			}
		}
		
		return result;
	}
	
	
	/**
	 * @param text a list of the text corresponding to buttons which require mnemonics
	 * @param mnemonic a list of the mnemonics to be applied to the buttons specified by "text".
	 */
	public static void addMnemonicsToButtons(Component parentComponent, String[] text, int[] mnemonic) {
		Component[] component = getAllSubComponents(parentComponent);
		int count = component.length;
		for (int i = 0; i < count; i++) {
			if (component[i] instanceof AbstractButton) {
				AbstractButton b = (AbstractButton)component[i];
				String btnText = b.getText();
				// Buttons without text become empty, so they match only an empty label.
				btnText = (btnText == null) ? "" : btnText; //$NON-NLS-1$
				int textCount = text.length;
				for (int j = 0; j < textCount; j++) {
					// Case-insensitive whole-text match; if several labels match, the last one's
					// mnemonic wins, and mnemonic needs at least as many entries as text.
					if (btnText.equalsIgnoreCase(text[j])) {
						b.setMnemonic(mnemonic[j]);
					}
				}
			}
		}
	}
	
	/**
	* @return all sub components of a given container.
	*/
	public static Component[] getAllSubComponents(Component c) {
		// Collected in a Vector, then copied into an array; the root itself is not included.
		Vector<Component> v = new Vector<Component>();

		addSubComponentsToVector(c, v);

		int count = v.size();
		Component[] children = new Component[count];

		for (int i = 0; i < count; i++) {
			children[i] = v.elementAt(i);
		}

		v.removeAllElements();
		return children;
	}

	/**
	* Workhorse for <code>getAllSubComponents</code>.
	*/
	private static void addSubComponentsToVector(Component c, Vector<Component> v) {
	   if (c == null) {
		   return;
	   }

	   // Each child is added before its own children, giving pre-order: a panel holding a button
	   // yields the panel, then the button.
	   if (c instanceof Container) {
		   Component[] children = ((Container)c).getComponents();

		   for (int i = 0; i < children.length; i++) {
			   v.addElement(children[i]);

			   if (children[i] instanceof Container) {
				   addSubComponentsToVector(children[i], v);
			   }
		   }
	   }
   }
}
