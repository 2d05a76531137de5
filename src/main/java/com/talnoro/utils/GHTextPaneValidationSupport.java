/*
 * Connects a text pane's document to a list of validators and the listeners that receive their
 * results. Each insert, removal or attribute change runs the validators in insertion order against
 * the pane. The first failure is reported to every listener with that validator's text and ends
 * the run; if none fail, every listener is told validation passed, which is also the result
 * whenever no validators are registered.
 */
package com.talnoro.utils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GHTextPaneValidationSupport implements DocumentListener {

	/**
	 * List order is run order; duplicates are kept and run again.
	 */
	private final List<AbstractGHTextPaneValidator> validators = new ArrayList<AbstractGHTextPaneValidator>();
	private final List<GHTextPaneValidatorResultListener> listeners = new ArrayList<GHTextPaneValidatorResultListener>();
	private final GHTextPane textPane;
	
	public GHTextPaneValidationSupport(GHTextPane textPane) {
		super();
		this.textPane = textPane;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		validate();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		validate();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		validate();
	}

	/**
	 * For validators A then B where A passes and B fails, listeners get B's text once and
	 * validationPassed is not called.
	 */
	public void validate() {
		for (AbstractGHTextPaneValidator hookValidator : validators) {
			if (!hookValidator.validate(this.textPane)) {
				for (GHTextPaneValidatorResultListener l : listeners) {
					l.validationFailed(hookValidator.getValidationText());
				}
				return;
			}
		}
		
		for (GHTextPaneValidatorResultListener l : listeners) {
			l.validationPassed();
		}
	}

	public void addValidatorResultListener(GHTextPaneValidatorResultListener listener) {
		listeners.add(listener);
	}

	public void removeValidatorResultListener(GHTextPaneValidatorResultListener listener) {
		listeners.remove(listener);
	}

	public void addValidator(AbstractGHTextPaneValidator validator) {
		validators.add(validator);
	}
	
}
