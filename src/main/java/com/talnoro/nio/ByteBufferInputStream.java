/*
 * Reads bytes in order from a queue of ByteBuffers, dropping each buffer once it is drained and
 * returning -1 when the queue is empty. Both read methods and close are synchronized on the
 * stream, so they never interleave on the shared queue.
 */
package com.talnoro.nio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public class ByteBufferInputStream extends InputStream {

    private final Deque<ByteBuffer> parts;

    public ByteBufferInputStream(final ByteBuffer... parts) {
        this.parts = new ArrayDeque<>(Arrays.asList(parts));
    }

    @Override
    public synchronized int read() throws IOException {
        while (true) {
            try {
                // peek returns null on an empty queue, so the NullPointerException caught below
                // means end of stream; the 0xFF mask turns a byte of -1 into 255.
                return this.parts.peek().get() & 0xFF;
            } catch (BufferUnderflowException e) {
                this.parts.pop();
            } catch (NullPointerException e) {
                return -1;
            }
        }
    }

    @Override
    public synchronized int read(final byte[] b, final int off, final int len)
            throws IOException {
        if (len == 0) {
            return 0;
        }
        int target;
        try {
            while ((target = Math.min(this.parts.peek().remaining(), len)) == 0) {
                this.parts.pop();
            }
        } catch (NullPointerException e) {
            return -1;
        }
        // Copies only from the head buffer, so one call never spans two buffers and may return
        // fewer bytes than asked.
        this.parts.peek().get(b, off, target);
        return target;
    }

    @Override
    public synchronized void close() {
        this.parts.clear();
    }
}
