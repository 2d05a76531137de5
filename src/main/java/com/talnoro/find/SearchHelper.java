/*
 * Runs a search on a throttled executor and turns the counts the SearchSource puts on two
 * single-slot queues into mediator callbacks. Each search gets fresh queues and fresh consumer
 * tasks on daemon threads, and starting them cancels the previous pair. A two-party barrier holds
 * the caller until each consumer thread is running, and only then is the search task queued.
 * Result values are positive counts or SearchPhase markers, while progress values are passed on as
 * they are. cancelSearch and dispose stop the consumers, the current task and the source, and
 * after dispose further searches are refused.
 */
package com.talnoro.find;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.ThrottledExecutor;
import com.talnoro.utils.concurrent.ThreadFactorys;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

class SearchHelper {

    private static final ThreadFactory THREAD_FACTORY = ThreadFactorys.newDaemonThreadFactory(SearchHelper.class.getSimpleName() + "_consumer");

    private final ExecutorService consumerExecutor = Executors.newCachedThreadPool(THREAD_FACTORY);
    /**
     * Two parties: the thread starting a consumer and the consumer itself.
     */
    private final CyclicBarrier consumerBarrier = new CyclicBarrier(2);

    private final ThrottledExecutor throttledSwingExecutor = ThrottledExecutor.getSwingExecutor();
    /**
     * Created on the first search whose source asks for a background thread.
     */
    private ThrottledExecutor throttledWorkerExecutor;

    /**
     * Set once by dispose; it ends consumer loops and makes search throw.
     */
    private final AtomicBoolean isShuttingDown = new AtomicBoolean();

    private SearchSource searchSource;
    private final SearchResultsMediator resultsMediator;
    private Future<?> progressConsumerTask;
    private Future<?> resultsConsumerTask;

    SearchHelper(SearchSource searchSource, SearchResultsMediator resultsMediator) {
        if (searchSource == null || resultsMediator == null) {
            throw new NullPointerException(GHMessages.SearchHelper_npeText);
        }
        this.searchSource = searchSource;
        this.resultsMediator = resultsMediator;
    }

    void search(String searchText) {
        if (isShuttingDown.get()) {
            throw new IllegalStateException(GHMessages.SearchHelper_illegalArgText);
        }

        // Capacity 1, so each queue holds at most one value not yet taken.
        BlockingQueue<Integer> resultQueue = new ArrayBlockingQueue<Integer>(1);
        BlockingQueue<Integer> progressQueue = new ArrayBlockingQueue<Integer>(1);

        startConsumers(resultQueue, progressQueue);
        getSearchExecutor().execute(buildSearchTask(searchText, resultQueue, progressQueue));
    }

    void cancelSearch(Runnable onEventDispatch) {
        cancelConsumers();
        getSearchExecutor().cancelCurrentTask();
        searchSource.cancelSearch();
        // The given task always goes to the Swing executor, after the search has been stopped.
        throttledSwingExecutor.execute(onEventDispatch);
    }

    void dispose() {
        // The flag is set first, so consumer loops and new searches stop before shutdownNow
        // interrupts the threads.
        isShuttingDown.set(true);
        consumerExecutor.shutdownNow();
        searchSource.deactivateSearch();
        throttledSwingExecutor.cancelCurrentTask();
        if (throttledWorkerExecutor != null) {
            throttledWorkerExecutor.cancelCurrentTask();
        }
    }

    void setSearchSource(SearchSource searchSource) {
        this.searchSource = searchSource;
    }

    private ThrottledExecutor getSearchExecutor() {
        // Asked of the current source on every call, so a swapped source may switch between the
        // worker and Swing executors.
        if (isSearchOnBackgroundThread()) {
            if (throttledWorkerExecutor == null) {
                throttledWorkerExecutor = ThrottledExecutor.getWorkerExecutor();
            }
            return throttledWorkerExecutor;
        }
        return throttledSwingExecutor;
    }

    private Runnable buildSearchTask(final String searchText, final BlockingQueue<Integer> resultsQueue,
            final BlockingQueue<Integer> progressQueue) {
        return new Runnable() {
            @Override
            public void run() {
                searchSource.performSearch(searchText, resultsQueue, progressQueue);
            }
        };
    }

    private boolean isSearchOnBackgroundThread() {
        return searchSource.isPerformSearchOnBackgroundThread();
    }

    private void startConsumers(BlockingQueue<Integer> resultQueue, BlockingQueue<Integer> progressQueue) {
        this.resultsConsumerTask = startResultConsumer(resultQueue);
        this.progressConsumerTask = startProgressConsumer(progressQueue);
    }

    private Future<?> startProgressConsumer(final BlockingQueue<Integer> queue) {
        return startConsumer(queue, new QueueProcessor() {

            @Override
            public void process(Integer i) {
                resultsMediator.onProgress(i);
            }
        }, this.progressConsumerTask);
    }

    private Future<?> startResultConsumer(final BlockingQueue<Integer> queue) {
        return startConsumer(queue, new QueueProcessor() {

            @Override
            public void process(Integer i) {
                passToMediator(i);
            }
        }, this.resultsConsumerTask);
    }

    private Future<?> startConsumer(final BlockingQueue<Integer> queue, final QueueProcessor processor, Future<?> previous) {
        // Cancelling with interruption ends the old consumer's blocking take.
        cancelConsumer(previous);

        Future<?> consumerTask = consumerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    waitOnBarrier();

                    // If the barrier wait was interrupted the flag is restored, so the first take
                    // throws at once and the task ends.
                    while (!isShuttingDown.get()) {
                        processor.process(queue.take());
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });

        // The caller waits here until the consumer has started, so search only queues its task
        // once both consumers are running.
        waitOnBarrier();

        // Returns the barrier to its initial state for the next consumer start.
        consumerBarrier.reset();
        return consumerTask;
    }

    private void cancelConsumers() {
        cancelConsumer(progressConsumerTask);
        cancelConsumer(resultsConsumerTask);
    }

    private void cancelConsumer(Future<?> toCancel) {
        if (toCancel != null) {
            toCancel.cancel(true);
        }
    }

    private void waitOnBarrier() {
        try {
            consumerBarrier.await();
        } catch (BrokenBarrierException e) {
            LoggerFactory.getLogger(SearchHelper.class.getName()).log(Level.INFO, e, "Search results consumer barrier broken");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void passToMediator(Integer i) {
        // Example: values -1, 3, 5, -2 give onSearchStarted, onResults(3), onResults(5),
        // onSearchFinished; 0 and other negatives are ignored.
        if (i > 0) {
            resultsMediator.onResults(i);
        } else if (i == SearchPhase.SEARCH_STARTING.getAsInt()) {
            resultsMediator.onSearchStarted();
        } else if (i == SearchPhase.SEARCH_FINISHING.getAsInt()) {
            resultsMediator.onSearchFinished();
        }
    }

    private interface QueueProcessor {
        void process(Integer value);
    }
}
