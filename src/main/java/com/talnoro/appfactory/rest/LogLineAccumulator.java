/*
 * Buffers log lines in a deque: lines are appended at the tail, pushed back to the head, or
 * drained all at once. Every access to the deque holds one lock, so these steps never interleave.
 * Null lines are dropped.
 */
package com.talnoro.appfactory.rest;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class LogLineAccumulator {
    private final Object consoleLogLock = new Object();
    private final Deque<String> logLines = new LinkedList<>();

    public void addLogLine(String line) {
        if (line == null) {
            return;
        }
        synchronized (consoleLogLock) {
            logLines.addLast(line);
        }
    }

    // Puts the given lines in front of the buffered ones, keeping their order.
    public void insertLogLines(Deque<String> linesToInsert) {
        if (linesToInsert == null || linesToInsert.isEmpty()) {
            return;
        }

        synchronized (consoleLogLock) {
            // Walking backwards while adding to the front keeps their order; inserting [a, b]
            // before [c] adds b, then a, giving [a, b, c].
            Iterator<String> iter = linesToInsert.descendingIterator();
            while (iter.hasNext()) {
                String string = iter.next();
                if (string != null) {
                    logLines.addFirst(string);
                }
            }
        }
    }

    // Returns the buffered lines and empties the buffer.
    public Deque<String> getLogLines() {
        Deque<String> currentBuffer;

        synchronized (consoleLogLock) {
            // The copy and the clear happen under one lock, so a line added meanwhile is never
            // lost.
            currentBuffer = new LinkedList<>(logLines);
            logLines.clear();
        }

        return currentBuffer;
    }
}
