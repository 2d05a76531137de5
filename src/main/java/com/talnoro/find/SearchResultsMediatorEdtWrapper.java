/*
 * Forwards each mediator callback to the delegate inside SwingUtilities.invokeLater. Calls made on
 * SearchHelper's consumer threads therefore run on the event dispatch thread, queued in the order
 * they were posted.
 */
package com.talnoro.find;

import javax.swing.SwingUtilities;

/**
 * An implementation of {@link SearchResultsMediator} that posts updates to an underlying
 * mediator on the graphical user interface thread only.
 */
public class SearchResultsMediatorEdtWrapper implements SearchResultsMediator {

    private final SearchResultsMediator delegate;

    SearchResultsMediatorEdtWrapper(SearchResultsMediator delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSearchStarted() {
        runOnEdtLater(new Runnable() {
            @Override
            public void run() {
                delegate.onSearchStarted();
            }
        });
    }

    @Override
    public void onResults(final int resultCount) {
        runOnEdtLater(new Runnable() {
            @Override
            public void run() {
                delegate.onResults(resultCount);
            }
        });
    }

    @Override
    public void onProgress(final int progressCount) {
        runOnEdtLater(new Runnable() {
            @Override
            public void run() {
                delegate.onProgress(progressCount);
            }
        });
    }

    @Override
    public void onSearchFinished() {
        runOnEdtLater(new Runnable() {
            @Override
            public void run() {
                delegate.onSearchFinished();
            }
        });
    }

    /**
     * Always posts, even when already on the event dispatch thread, so the delegate runs after the
     * current event finishes.
     */
    private void runOnEdtLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }
}
