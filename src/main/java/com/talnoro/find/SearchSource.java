/*
 * Contract between FinderPanel and a searchable component: it runs searches, selects matches by
 * index and clears them. It is a property-change producer, whose search_criteria_changed event
 * restarts the panel's search. It is also a listener, registered on the panel for enabled-state
 * changes.
 */
package com.talnoro.find;

import com.talnoro.lang.PropertyChangeProducer;

import java.beans.PropertyChangeListener;
import java.util.concurrent.BlockingQueue;

import javax.swing.JComponent;

/**
 * A find operation is composed of a search criteria element and a selectable
 * results element. A search source decouples the find widget from a specific
 * scrollable component; it allows different types of component (for example
 * tables and trees), and even composites, to be searched.
 *
 */
public interface SearchSource extends PropertyChangeProducer, PropertyChangeListener {

    void deactivateSearch();

    void cancelSearch();

    /**
     * Searches for the specified regexp text
     *
     * @param findText
     *            the text to search for.
     * @return the number of matches.
     */
    int performSearch(String findText);

    /**
     * SearchHelper runs this on the chosen executor; results queue values are positive counts or
     * SearchPhase markers, and progress queue values are passed to onProgress.
     */
    void performSearch(String findText, BlockingQueue<Integer> resultsQueue, BlockingQueue<Integer> progressQueue);

    /**
     * Chooses between SearchHelper's worker executor and its Swing executor.
     */
    boolean isPerformSearchOnBackgroundThread();

    /**
     * FinderPanel passes indexes from 0 to one less than the last result count.
     */
    void selectSearchResult(int resultNumber);

    void selectAllSearchResults();

    void clearResults();

    /**
     * @return Whether a callback should be notified that an item has been found.
     */
    boolean isSelectionChanged();

    /**
     * Pass the original source of the search variables. Used when the composite changes, but the search will
     * use the same variables.
     *
     * @param oldVariables The original search variables
     */
    void handOverTo(SearchSource oldVariables);

    String getShortDescription();

    /**
     * Set a component to be scrolled to a selected value immediately after the primary
     * component of this search source is scrolled. This should be called by composites
     * that sit between this search source provider and the real search source,
     * indicating their scrollable components.
     *
     * @param component the scrollable component
     */
    void setSecondaryScrollableComponent(JComponent component);
}
