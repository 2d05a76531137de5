/*
 * Modal dialog that edits a regular expression in a JRegexPanel, reading the starting value from a
 * ValueTransfer and writing the edited value back only when OK is pressed. The public constructor
 * wraps a JTextField as that transfer, while the package constructor lets callers such as
 * JRegexEditor supply their own transfer and panel. After the dialog closes, didFinishNormally
 * tells OK apart from Cancel or closing the window.
 */
package com.talnoro.swing.jregex;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.lang.Provider;
import com.talnoro.lang.ValueTransfer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class JRegexDialog extends JDialog {

	private JRegexPanel pane;
	private boolean finishedNormally = false;

	public JRegexDialog(final JTextField text, Provider<String> sample) {
		this(text, new ValueTransfer<String>() {
				@Override
				public void write(String t) {
					text.setText(t);
				}
				
				@Override
				public String read() {
					return text.getText();
				}
			}, new JRegexPanel(sample));
	}

	JRegexDialog(JComponent component, final ValueTransfer<String> value, final JRegexPanel pane) {
		// The owner is the component's root window only when that root is a JFrame; otherwise the
		// dialog is created without an owner.
		super((SwingUtilities.getRoot(component) instanceof JFrame
				? (JFrame) SwingUtilities.getRoot(component) : null),
				GHMessages.JRegexDialog_editRegex, true);
		
		this.pane = pane;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout());
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		// Seeding the panel from the transfer before it is shown makes the editor start from the
		// current value.
		pane.setRegex(value.read());
		getContentPane().add(pane);
		
		JButton okButton = new JButton(new AbstractAction(GHMessages.JRegexDialog_ok) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Setting the flag before writing keeps it true whenever the value was committed.
				finishedNormally = true;
				value.write(pane.getRegex());
				dispose();
			}});
		buttonPanel.add(okButton);
		
		JButton cancelButton = new JButton(new AbstractAction(GHMessages.JRegexDialog_cancel) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel only disposes, leaving both the transfer and finishedNormally unchanged.
				dispose();
			}});
		buttonPanel.add(cancelButton);
		
		pack();
		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
	}
	
	public boolean didFinishNormally() {
		return this.finishedNormally;
	}

	public String getRegex() {
		return pane.getRegex();
	}

	public boolean isHighlightGroups() {
		return pane.isHighlightGroups();
	}

	public void setHighlightGroups(boolean highlightGroups) {
		pane.setHighlightGroups(highlightGroups);
	}
}
