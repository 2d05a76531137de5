/*
 * Buffers messages pushed by a subclass through addMessage and hands them, oldest first, to the
 * subclass's doProcess. This happens either on a daemon thread started by startProcessing or on
 * whichever thread calls process. The queue and the closed flag are guarded by the queue's own
 * monitor, so addMessage and close wake threads blocked in waitForMessage. The listening lifecycle
 * (startListening and stopListening calling the abstract start and stop) is tracked separately
 * from the processing thread, and neither starts the other. close lets the thread drain what is
 * queued and then exit, stopProcessing interrupts it, and reopen empties the queue for reuse.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.throwable.SubscriberException;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements a synchronous message queue. A primary use is to handle message Receiving/Callbacks
 * from a receivers that have been started.
 * <p>
 * This class essentially uses a single queue which by default has one thread to process messages
 * that are added to the queue. To use this queue, startProcessing() should be called which starts
 * the processing thread that will then block waiting for messages. Classes that
 * derive from this class should call addMessage() when a message is received whether that be due to
 * a callback being called or from polling. Finally, call close() to "close" the queue
 * so that the thread exits once no message is left to process.
 * </p>
 */

public abstract class SubscribeQueue {

    /**
     * The processor to invoke and use to process messages.
     */
    public static interface Processor {
        /**
         * Allows processing of the specified message object
         *
         * @param message
         *      the message to be processed.
         * @return return value which will be returned by the process() method.
         */
        public boolean doProcess(Object message);
    }

    /**
     * Shared across all instances so each processing thread name gets a distinct trailing number,
     * e.g. "(1)", "(2)".
     */
    private static AtomicInteger m_threadNumber = new AtomicInteger(0);
    /**
     * LinkedList is not thread-safe; every access below is inside synchronized(m_queue), which is
     * also the monitor used for wait and notify.
     */
    private final Queue<Object> m_queue = new LinkedList<Object>();

    /**
     * Written only under m_startListeningInProgressLock, but volatile so the unlocked fast check
     * in startListening sees the latest value.
     */
    private volatile boolean m_isListening;

    private final Object m_startListeningInProgressLock = new Object();
    /**
     * Volatile so the fast check in startProcessing and the loop condition in the processing
     * thread see updates from stopProcessing without locking. Non-null means a thread has been
     * created and not yet stopped.
     */
    private volatile Thread m_thread;
    private final Object m_threadCreateInProgressLock = new Object();

    /**
     * Set and cleared under the queue monitor in close and reopen; volatile so isClosed can read
     * it without locking.
     */
    private volatile boolean m_isClosed = false;

    private final String m_name;

    public SubscribeQueue() {
        this(null);
    }

    /**
     *
     * @param name
     *          useful for thread naming purposes.
     */
    public SubscribeQueue(String name) {
        m_name = name;
    }

    /**
     * Indicate that processing is to be started. This may be called multiple times and will have
     * no effect if the processing thread has already been created by this method.
     */
    public final void startProcessing() {
        // The Processor delegates to this instance's abstract doProcess, so the thread's results
        // are whatever the subclass returns.
        startProcessing(new Processor() {

            @Override
            public boolean doProcess(Object message) {
                return SubscribeQueue.this.doProcess(message);
            }
        });
    }

    private final void startProcessing(final Processor processor) {
        // Unlocked fast path; the second null check inside the lock stops two callers racing here
        // from creating two threads.
        if (m_thread != null) {
            // already created the process thread.
            return;
        }

        synchronized (m_threadCreateInProgressLock) {
            if (m_thread == null) {
                Thread processingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // process blocks until a message arrives, the queue is closed, or the
                        // thread is interrupted. The loop ends when m_thread no longer refers to
                        // this thread, or when process returns false after close. After close, that
                        // happens both for an empty queue and for the first message the processor
                        // returns false for.
                        while (m_thread == Thread.currentThread() && (process(Waits.forever(), processor) || !isClosed())) {
                            // keep going while messages are processed or the queue is still open;
                            // exit once nothing was processed and the queue is closed.
                        }
                        // Clears the reference on exit, if it still refers to this thread, so a
                        // later startProcessing call can create a new thread.
                        synchronized (m_threadCreateInProgressLock) {
                            if (m_thread == Thread.currentThread()) {
                                m_thread = null;
                            }
                        }
                    }
                }, getThreadName());

                // Daemon, so a thread blocked waiting forever does not keep the VM alive.
                processingThread.setDaemon(true);
                // Assigned before start() and inside the lock, so the loop condition sees a
                // non-null value from the first iteration.
                m_thread = processingThread;
                processingThread.start();
            }
        }
    }

    private String getThreadName() {
        // e.g. "MyQueue: orders (3)" for a subclass MyQueue named "orders" whose thread is the
        // third created by any SubscribeQueue; without a name it is "MyQueue (3)".
        return (m_name == null ? getClass().getSimpleName() : getClass().getSimpleName() + ": " + m_name) + " ("
                + m_threadNumber.incrementAndGet() + ")";
    }

    public final void stopProcessing() {
        Thread processingThread;
        // Taken under the creation lock so it cannot interleave with startProcessing creating a
        // thread. Clearing m_thread first makes the loop stop even if the interrupt lands while
        // doProcess is running rather than while waiting.
        synchronized (m_threadCreateInProgressLock) {
            processingThread = m_thread;
            m_thread = null;
        }

        if (processingThread != null) {
            // The interrupt makes a thread blocked in waitForMessage return false from process,
            // after which the loop sees m_thread is null and exits. This method does not wait for
            // the thread to finish.
            processingThread.interrupt();
        }
    }

    /**
     * Attempt to dispatch the next message from the queue using the specified handler. If no
     * message is currently queued then this method will wait up to the specified timeout for one to
     * be added to the queue.
     *
     * @param maxWait
     *            the duration to wait for to the next message, if forever, the queue will
     *            block indefinitely until either a message is added or it is closed.
     * @param processor the Processor used for processing messages on the queue
     *
     * @return the result of the processor if a message was retrieved from the queue within the specified
     *         timeout, otherwise false (i.e. the queue is closed, the wait was interrupted or a timeout elapsed).
     */
    public final boolean process(Wait maxWait, Processor processor) {

        // Checked before dequeuing, so a null processor never consumes a message.
        if (processor == null) {
            throw new NullPointerException(GHMessages.SubscribeQueue_processorNotBeNullException);
        }

        boolean ret = false;
        Object message = null;
        // A message already queued is taken without waiting, even after close, which is how close
        // lets queued messages drain.
        message = removeMessageFromQueue();

        if (message == null) {
            // Closed and empty: nothing more can be delivered, so return at once rather than wait.
            if (isClosed())
                return false;

            try {
                // Returns when a message is present, the queue is closed, or a finite wait runs
                // out; a forever wait ends only on the first two or on an interrupt.
                waitForMessage(maxWait);
            } catch (InterruptedException e) {
                return false;
            }

            // May still be null after a timeout or close, or if another thread took the message
            // first; false is then returned without calling the processor.
            message = removeMessageFromQueue();
        }

        if (message != null) {
            ret = processor.doProcess(message);
        }

        return ret;
    }

    // Takes the next message from the queue, or null if the queue is empty.
    private Object removeMessageFromQueue() {
        Object o;
        synchronized (m_queue) {
            o = m_queue.poll();
        }

        return o;
    }

    public final boolean startListening() throws SubscriberException {
        // Volatile fast check, then a re-check under the lock, so only one caller runs start() at
        // a time. If start() returns false the queue stays not listening and a later call tries
        // again; if it throws, the exception propagates and the flag is unchanged.
        if (m_isListening) {
            return false;
        }

        boolean started = false;
        synchronized (m_startListeningInProgressLock) {
            if (!m_isListening) {
                started = start();
                if (started) {
                    m_isListening = true;
                }
            }
        }

        return started;
    }

    public final void stopListening() {
        // stop() is called whether or not listening had started; the flag is cleared only after it
        // returns.
        stop();
        m_isListening = false;
    }

    public final boolean isClosed() {
        return m_isClosed;
    }

    /**
     * Called when the queue is started to enable any required initialisation.
     *
     * @return true if initialised successfully.
     *
     * @throws SubscriberException
     *             if any error occurred during start up.
     */
    protected abstract boolean start() throws SubscriberException;

    /**
     * Called when the queue is stopped - typically to perform any required cleanup.
     */
    protected abstract void stop();

    /**
     * waits for the queue to contain messages for the specified duration or
     * until they become available.
     *
     * @param maxWait
     *          the duration to wait.
     * @throws InterruptedException
     */
    protected void waitForMessage(Wait maxWait) throws InterruptedException {
        synchronized (m_queue) {
            // Re-checked after every wake-up because wait can return spuriously, and because the
            // message that triggered notify may already have been taken by another thread.
            while (m_queue.isEmpty() && !isClosed()) {
                if (maxWait.isForever()) {
                    // wait(0) blocks until notified; forever waits never consult remaining().
                    m_queue.wait(0);
                    continue;
                }

                // Recomputed on each pass so the total time across several wake-ups stays within
                // the Wait's deadline, e.g. a 500 ms wait woken at 200 ms waits only 300 ms more.
                long delay = maxWait.remaining();
                if (delay <= 0) {
                    break;
                }

                m_queue.wait(delay);
            }
        }
    }

    /**
     * Closes this queue and terminates any in-progress calls to <code>waitForMessage</code>.
     */
    protected final void close() {
        synchronized (m_queue) {
            m_isClosed = true;
            // notifyAll, unlike addMessage's notify, wakes every waiter so all of them see the
            // closed flag and return.
            m_queue.notifyAll();
        }
    }

    /**
     * Reopens a closed queue, discarding any queued messages. If the queue is already open this method has no effect.
     */
    protected final void reopen() {
        synchronized (m_queue) {
            if (!m_isClosed) {
                return;
            }

            // Messages left from before close are dropped so the reopened queue starts empty.
            m_queue.clear();
            m_isClosed = false;
        }
    }

    /**
     * Adds a message to this queue and signals any listeners that a message is available.
     *
     * @param message
     *            the message to add.
     */
    protected final void addMessage(Object message) {
        synchronized (m_queue) {
            m_queue.add(message);
            // notify wakes at most one waiter, matching the single message added.
            m_queue.notify();
        }
    }

    protected abstract boolean doProcess(Object message);
}
