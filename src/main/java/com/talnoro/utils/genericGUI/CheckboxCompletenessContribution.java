/*
 * A checkbox that reports completeness: a helper fixes its initial state, its label and which
 * state counts as complete. Every model change notifies the registered listeners, so a dialog such
 * as CompletenessDialog can query canComplete again. It never vetoes completion.
 */
package com.talnoro.utils.genericGUI;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A completeness contribution whose contribution is based on a checkbox.
 * The behaviour of whether the completeness is affected by whether the checkbox is
 * checked is determined by the helper
 */
public class CheckboxCompletenessContribution extends JCheckBox implements CompletenessContribution {
	private final CompletenessListenerSupport m_listenerSupport;
	private final CheckboxUIHelper m_helper;
	
	/**
	 * Provides the helper functions to control the behaviour of the contribution
	 */
	public interface CheckboxUIHelper {
		/**
		 * At construction time of the contribution, the checkbox will be initialised with
		 * the result of this method
		 * @return true if should be checked initially
		 */
		boolean checkedInitially();
		
		/**
		 * The checkbox will have its label set to this
		 * @return the text to be used as a label
		 */
		String getLabelText();
		
		/**
		 * determine whether completeness is dependent on the checkbox being checked or unchecked
		 * @return whether completeness is dependent on the checkbox being checked
		 */
		boolean validWhenChecked();
	}
	
	public CheckboxCompletenessContribution(CheckboxUIHelper helper) {
		// The helper is read at construction and on every canComplete call, so it must be present.
		if(helper == null) throw new IllegalArgumentException("Must construct this class with a CheckboxUIHelper"); //$NON-NLS-1$
		m_helper = helper;
		
		m_listenerSupport = new CompletenessListenerSupport();
		setSelected(m_helper.checkedInitially());
		setText(m_helper.getLabelText());
		// The change listener is attached after the initial setSelected, so setting the starting
		// state notifies no one.
		setActions();
	}
	
	@Override
	public String vetoComplete() {
		return null;
	}
	
	private void setActions() {
		this.addChangeListener(new ChangeListener() {
			// A button model also fires change events for armed, pressed and rollover changes, so
			// listeners can be notified without the selection changing.
			public void stateChanged(ChangeEvent e) {
				m_listenerSupport.notifyListeners(CheckboxCompletenessContribution.this);
			}
		});
	}

	@Override
	public void addCompleteableListener(CompletenessContributionListener l) {
		m_listenerSupport.addCompleteAbleListener(l);
	}

	@Override
	public void removeCompleteableListener(CompletenessContributionListener l) {
		m_listenerSupport.removeComplateableListener(l);
	}

	@Override
	public boolean canComplete() {
		// Complete when the selection matches validWhenChecked; if validWhenChecked is false, an
		// unticked box gives true and a ticked one gives false.
		if((isSelected() && m_helper.validWhenChecked()) || (!isSelected() && !m_helper.validWhenChecked())) return true;
		
		return false;
	}

	@Override
	public void dispose() {
		m_listenerSupport.removeAllListeners();
	}

	@Override
	public void focusContribution() {
		requestFocusInWindow();
	}
}
