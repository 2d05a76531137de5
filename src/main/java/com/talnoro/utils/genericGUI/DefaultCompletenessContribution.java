/*
 * Always complete and never vetoing, with listener calls, dispose and focus doing nothing, so it
 * fits wherever a contribution is required but nothing needs checking.
 */
package com.talnoro.utils.genericGUI;

/**
 * A default implementation of {@link CompletenessContribution}
 * that ignores the listeners, and declares that it can complete
 * and will not veto completion.
 */
public class DefaultCompletenessContribution implements CompletenessContribution {


	@Override
	public void addCompleteableListener(CompletenessContributionListener l) {
		// do nothing        
	}

	@Override
	public boolean canComplete() {
		return true;
	}

	@Override
	public void dispose() {
		// do nothing        
	}

	@Override
	public void focusContribution() {
		// do nothing        
	}

	@Override
	public void removeCompleteableListener(CompletenessContributionListener l) {
		// do nothing        
	}

	@Override
	public String vetoComplete() {
		return null;
	}

}
