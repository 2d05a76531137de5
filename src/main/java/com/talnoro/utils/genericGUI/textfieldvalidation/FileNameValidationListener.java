/*
 * Keeps an OK button's enabled state and a text field's tooltip in step with an OKStrategy. Each
 * document insert, removal or attribute change re-validates the field's whole text.
 */
package com.talnoro.utils.genericGUI.textfieldvalidation;

import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public final class FileNameValidationListener implements DocumentListener {
	private final JTextComponent nameField;
	private final OKStrategy okStrategy;
	private final JComponent okButton;

	public FileNameValidationListener(final JTextComponent nameField, final OKStrategy okStrategy, final JComponent okButton) {
		this.nameField = nameField;
		this.okStrategy = okStrategy;
		this.okButton = okButton;
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		buildOKState();
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		buildOKState();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		buildOKState();
	}

	/**
	 * An empty result enables the button and clears the tooltip. A message disables the button and
	 * shows that message as the tooltip.
	 */
	private void buildOKState() {
		Optional<String> error = okStrategy.isValid(nameField.getText());
		okButton.setEnabled(!error.isPresent());
		nameField.setToolTipText(error.orElse(null));
	}
}
