/*
 * Callbacks through which SearchHelper reports a search's start, progress and result counts, and
 * end to FinderPanel.
 */
package com.talnoro.find;

/**
 * <p>An interface defining the transitions that constitute a search as represented by the
 * {@link FinderPanel}.</p>
 *
 */
interface SearchResultsMediator {

    void onSearchStarted();
    void onResults(int resultCount);
    void onProgress(int progressCount);
    void onSearchFinished();

}
