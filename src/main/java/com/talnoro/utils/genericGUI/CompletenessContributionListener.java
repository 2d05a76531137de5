/*
 * Callback through which a contribution reports that its completeness may have changed, passing
 * itself so the listener can query it again.
 */
package com.talnoro.utils.genericGUI;

/**
 * Listens to changes in the completeness of a contribution. It is up to
 * the listener to determine whether it should be completeable or not
 */
public interface CompletenessContributionListener {
	public void completeableChange(CompletenessContribution component);
}
