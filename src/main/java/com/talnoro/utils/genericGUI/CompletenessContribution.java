/*
 * Defines what a UI piece must offer to take part in dialog completeness: listener registration, a
 * veto check, a yes/no completeness test, cleanup and focus.
 */
package com.talnoro.utils.genericGUI;

/**
 * A part of a UI that contributes to its overall completeness. Allows
 * {@link CompletenessContributionListener}s to be added so that changes in the
 * contribution can be translated into changes in the overall completeness.
 */
public interface CompletenessContribution {
	public void addCompleteableListener(CompletenessContributionListener l);
	
	public void removeCompleteableListener(CompletenessContributionListener l);
	
	/**
	 * Null means no objection; CompletenessDialog shows any other string as an error and does not
	 * close.
	 */
	public String vetoComplete();
	
	public boolean canComplete();

	public void dispose();
	
	/**
	 * If there is any UI with a way to focus on it, then ensure that is the case
	 */
	public void focusContribution();
}
