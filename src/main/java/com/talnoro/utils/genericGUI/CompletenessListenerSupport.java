/*
 * Keeps an ordered, duplicate-free list of completeness listeners for a contribution and passes
 * each change notification to them in turn.
 */
package com.talnoro.utils.genericGUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of {@link CompletenessContributionListener}s.  This can be used to notify those
 * listeners when the overall state of a component/contribution changes in terms of its completeness.
 * @see CompletenessContributionListener
 */
public final class CompletenessListenerSupport {
	private final List<CompletenessContributionListener> m_listeners;
	
	public CompletenessListenerSupport() {
		m_listeners = new ArrayList<CompletenessContributionListener>();
	}
	
	/**
	 * Add a new CompletenessContributionListener
	 * @param l the listener to add
	 */
	public void addCompleteAbleListener(CompletenessContributionListener l) {
		// A repeated add is ignored, so each listener hears a change only once.
		if(!m_listeners.contains(l)) m_listeners.add(l);
	}
	
	/**
	 * Remove an existing completeable listener
	 * @param l the listener to remove
	 */
	public void removeComplateableListener(CompletenessContributionListener l) {
		// remove is idempotent - so can just call remove without checking for contains - it is a no-op if not existing
		m_listeners.remove(l);
	}
	
	/**
	 * Clears the list completely
	 */
	public void removeAllListeners() {
		m_listeners.clear();
	}
	
	public void notifyListeners(CompletenessContribution component) {
		// Iterates the live ArrayList, so listeners must not be added or removed from within
		// completeableChange, or the iterator throws ConcurrentModificationException.
		for (CompletenessContributionListener l : m_listeners) {
			l.completeableChange(component);
		}
	}	
}
