/*
 * Base class for search sources. It gives default, mostly no-op versions of the optional
 * SearchSource operations and sends all listener registration through one PropertyChangeSupport.
 * Its queue-based performSearch wraps the subclass's synchronous performSearch(String). It puts a
 * start marker on the count queue, then the match count, then a finish marker.
 */
package com.talnoro.find;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.concurrent.BlockingQueue;

import javax.swing.JComponent;

public abstract class AbstractSearchSource implements SearchSource  {

	public static final String SEARCH_CRITERIA_CHANGED_PROPERTY = "search_criteria_changed";
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	@Override
	public boolean isSelectionChanged() {
		return false;
	}

	/**
	 * put blocks while the queue is full. The finish marker is put in finally, so a consumer
	 * waiting for it gets it even when an interrupt cuts the search short. The interrupt flag is
	 * set again afterwards so callers can still see it.
	 */
	@Override
	public void performSearch(final String searchFor, final BlockingQueue<Integer> retCount, final BlockingQueue<Integer> progress) {
		boolean interrupted = false;
		try {
			retCount.put(SearchPhase.SEARCH_STARTING.getAsInt());
			retCount.put(performSearch(searchFor));
		} catch (final InterruptedException e) {
			interrupted = true;
		} finally {

			try {
				retCount.put(SearchPhase.SEARCH_FINISHING.getAsInt());
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			} catch (final InterruptedException ee) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public void selectAllSearchResults() {

	}

	@Override
	public void setSecondaryScrollableComponent(final JComponent parentScrollComponent) {

	}

	@Override
	public void handOverTo(final SearchSource newSearchSource) {
	}

	@Override
	public void cancelSearch() {

	}

	/**
	 * Public so subclasses and other code can notify listeners, for example with
	 * SEARCH_CRITERIA_CHANGED_PROPERTY.
	 */
	public void firePropertyChange(final PropertyChangeEvent evt) {
		changeSupport.firePropertyChange(evt);
	}

	@Override
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * By default the search runs on the calling thread; subclasses return true to ask for a
	 * background thread.
	 */
	@Override
	public boolean isPerformSearchOnBackgroundThread() {
		return false;
	}

	@Override
	public String getShortDescription() {
		return null;
	}

	@Override
	public void deactivateSearch() {}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {

	}

}
