/*
 * Drains an input stream on a thread of its own, decoding it as text and handing each line to a
 * Callback. follow creates the thread and starts it. start blocks the caller until run has built
 * its reader. run takes the callback's lock for each line, so gobblers sharing one callback, such
 * as a process's stdout and stderr, both keep draining and their lines interleave whole. A caller
 * joins the returned thread before it reads StringBuilderCallback.getOutput for the whole stream.
 * Lines are split on CR, LF or CRLF, and the thread ends at end of stream or on any read error.
 */
package com.talnoro.utils;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Takes an input stream and clears it of output on a separate thread until
 * such time as the stream is closed
 */
public class StreamGobbler extends Thread {

    private static final int BUFFER_SIZE = 8 * 1024;

    /* The thread-ID is just an incrementing sequence number for distinguishing
     * between the different thread instances.
     * This is not an ID that is meant to be accessed elsewhere. */
    private static final AtomicLong threadId = new AtomicLong();
    private static final String THREAD_NAME = "StreamGobbler";

    private static String nextThreadName() {
        // Gives names such as "StreamGobbler-1" and "StreamGobbler-2"; the atomic counter keeps
        // names unique across concurrent callers.
        return new StringBuilder(THREAD_NAME).append('-').append(threadId.incrementAndGet()).toString();
    }

    private final InputStream is;
    private final Callback callback;
    private final String charEncoding;

    /**
     * Created anew in each start call and counted down by run once reader setup has finished,
     * whether it succeeded or failed.
     */
    private CountDownLatch startedLatch;

    /**
     * An implementation of {@link Callback} that takes every output from it and puts it
     * into an internal StringBuilder.
     */
    public static final class StringBuilderCallback implements Callback {

        /**
         * Appended after every line that ended in a line break; null means line breaks are dropped
         * entirely.
         */
        private final String eolString;
        private final StringBuilder target;

        public StringBuilderCallback() {
            this(null);
        }

        public StringBuilderCallback(String eolString) {
            this.target = new StringBuilder();
            this.eolString = eolString;
        }

        @Override
        public synchronized void onLine(String line, boolean discardedEOL) {
            // For example, with eolString "\n", the input "a\r\nb" collects "a\nb". The last line,
            // "b", arrives with discardedEOL false, so nothing is appended after it.
            target.append(line);

            if (discardedEOL && eolString != null) {
                target.append(eolString);
            }
        }

        public synchronized String getOutput() {
            return target.toString();
        }
    }

    /**
     * A callback that is notified of every entry for the stream it is created on.
     *
     * @see #follow(InputStream, Callback)
     */
    public interface Callback {

        /**
         * Notification of the processing for a line
         *
         * @param line the line read from the stream
         * @param discardedEOL if true then an EOL character was read and trimmed from this line
         */
        void onLine(String line, boolean discardedEOL);
    }

    /**
     * Instance constructor.
     * Provides {@link #run()} with information needed to consume an input stream.
     *
     * @param is the source of the input
     */
    private StreamGobbler(String name, InputStream is, Callback callback, String charEncoding) {
        super(name);
        this.is = is;
        this.callback = callback;
        this.charEncoding = charEncoding;
    }

    @Override
    public void start() {
        // The latch must exist before super.start, or run could count down a latch that does not
        // exist yet. If the caller is interrupted while waiting, its interrupt flag is restored
        // and start returns early.
        startedLatch = new CountDownLatch(1);
        super.start();

        try {
            startedLatch.await();

        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Until the stream is closed, consumes output from the stream and pushes it out the provided callback.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        BufferedReader br = null;
        try {
            InputStreamReader isr = null;

            if (charEncoding != null) {
                isr = new InputStreamReader(is, charEncoding);
            } else {
                isr = new InputStreamReader(is);
            }

            br = new BufferedReader(isr);
        } catch (UnsupportedEncodingException ex) {
            // well not much we can do now...
            LoggerFactory.getLogger(getClass().getName()).log(Level.ERROR, ex,null);
            // With an unknown encoding name, the error is logged and the thread ends without
            // reading anything.
            return;
        } finally {
            // Counting down in finally means start never waits forever, whatever the outcome
            // of the reader setup.
            startedLatch.countDown();
        }

        /* Reads the stream in blocks and splits it into lines on CR, LF or CRLF. */
        StringBuilder currentLine = new StringBuilder();
        try {
            int charsRead = -1;
            boolean discardLF = false;
            boolean eol = false;
            char[] tmpBuffer = new char[BUFFER_SIZE];
            // startBufPos marks where the current line begins in this buffer. discardLF
            // remembers that the last character was a CR, even across reads, so a following LF
            // is not counted as a second line end. Trace for "a\r\nb": the CR at index 1 emits
            // "a" and sets startBufPos to 2. The LF at index 2 moves startBufPos to 3. "b" is
            // carried over in currentLine. Two LFs in a row emit an empty line.
            while ((charsRead = br.read(tmpBuffer)) != -1) {
                int startBufPos = 0;
                for (int i = 0; i < charsRead; i++) {
                    if (tmpBuffer[i] == '\n') { // Look out for the LF
                        if (!discardLF) {
                            eol = true;

                        } else {
                            /* The LF completes a CRLF sequence whose CR has already
                             * been reported as the end of a line.
                             */
                            discardLF = false;
                            startBufPos++; // skip this char if its a LF so we don't think there is a second newline
                        }
                    } else if (tmpBuffer[i] == '\r') { // Look out for the CR
                        eol = true;
                        discardLF = true;

                    } else {
                        discardLF = false;
                    }

                    if (eol) {
                        eol = false;

                        // Append data from start of the line to the current point in the buffer to the current line
                        currentLine.append(tmpBuffer, startBufPos, i - startBufPos);
                        startBufPos = i + 1;

                        // Notify the callback with our found string which will have any EOL trimmed
                        // The lock is held for each line, so onLine calls from gobblers sharing
                        // this callback never overlap.
                        synchronized (callback) {
                            callback.onLine(currentLine.toString(), true);
                        }

                        // Create a new buffer for the next run
                        currentLine = new StringBuilder();
                    }
                }

                // Any remaining data on this read?
                if (startBufPos < charsRead) {
                    // Append the remaining data on this line in the buffer to the next line
                    currentLine.append(tmpBuffer, startBufPos, charsRead - startBufPos);
                }
            }
            // Text after the last line break is reported with discardedEOL false. A stream
            // that ends with a line break produces no extra empty line.
            if (currentLine.length() > 0) {
                synchronized (callback) {
                    callback.onLine(currentLine.toString(), false);
                }
            }
        } catch (IOException ex) {
            // The outcome will be the same; this thread will exit.
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and the
                // InputStream beneath it.
                br.close();
            } catch (IOException ex) {
                // Ignored
            }
        }
    }

    /**
     * Starts a {@link StreamGobbler} thread that will process all lines from the
     * input stream, until the end of the stream is reached.
     *
     * @param is the input stream to consume
     * @param callback notified for every line read from the stream
     */
    public static Thread follow(final InputStream is, final Callback callback, final String charEncoding) {
        // Uses an automatically numbered thread name.
        return follow(nextThreadName(), is, callback, charEncoding);
    }

    /**
     * Starts a {@link StreamGobbler} thread that will process all lines from the
     * input stream, until the end of the stream is reached.
     *
     * @param name optionally provide a thread name
     * @param is the input stream to consume
     * @param callback notified for every line read from the stream
     */
    public static Thread follow(String name, final InputStream is, final Callback callback, final String charEncoding) {
        Thread thread = new StreamGobbler(name, is, callback, charEncoding);
        thread.start();
        return thread;
    }

    /**
     * Starts a {@link StreamGobbler} thread that will process all lines from the
     * input stream, until the end of the stream is reached.
     *
     * @param is the input stream to consume
     * @param callback notified for every line read from the stream
     */
    @Deprecated
    public static Thread follow(final InputStream is, final Callback callback) {
        // Passing no encoding makes InputStreamReader use the platform default charset.
        return follow(nextThreadName(), is, callback, null);
    }
}
