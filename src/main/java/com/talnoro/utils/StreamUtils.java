/*
 * Static helpers for moving data between streams, readers, writers, NIO channels, byte arrays and
 * files. Most copies loop until read returns -1, using a buffer of DEFAULT_BUFFER_SIZE bytes or
 * chars unless a size is passed. The streamOut variants send one source to several sinks in turn,
 * then flush them and can close everything. It also redirects System.err to a log file, reads a
 * fixed number of bytes, and wraps a RandomAccessFile as a buffered InputStream.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Utility class for handling streams.
 */
public class StreamUtils
{
    /**
     * 8192, that is 8 KiB; used by every overload that takes no buffer size.
     */
    public static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Closes the specified <code>Closeable</code>. If an exception occurs
     * during the close it is ignored.
     *
     * @param c
     *            the <code>Closeable</code> to close.
     */
    public static void closeQuietly(Closeable c) {
        // A null argument does nothing, and any Exception thrown by close, runtime ones included,
        // is swallowed.
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    /**
     * Read data from the InputStream and return it as a byte[].
     * This method will typically block until the end of the stream is reached.
     * @param stream
     * @return byte[] of the data the stream contained
     * @throws IOException
     */
    public static byte[] streamToBytes(InputStream stream, int bufferSize)
            throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // bufferSize only sets the chunk size, since the result grows inside the
        // ByteArrayOutputStream; the stream is left open.
        final byte[] buffer = new byte[bufferSize];
        int read = stream.read(buffer);
        while (-1 != read) {
            baos.write(buffer, 0, read);
            read = stream.read(buffer);
        }

        return baos.toByteArray();
    }

    /**
     * Read data from the InputStream and return it as a byte[].
     * This method will typically block until the end of the stream is reached.
     * @param stream
     * @return byte[] of the data the stream contained (using the default buffer size of 8K)
     * @throws IOException
     */
    public static byte[] streamToBytes(InputStream stream) throws IOException {
        return streamToBytes(stream, DEFAULT_BUFFER_SIZE);
    }

    public static String streamToString(InputStream stream) throws IOException {
        byte[] bytes = streamToBytes(stream);
        // The bytes are decoded with the platform default charset.
        return new String(bytes);
    }

    /**
     * Read data from the ReadableByteChannel and return it as a byte[].
     * This method will typically block until the end of the channel is reached.
     * @param channel
     * @return byte[] of the data the channel contained
     * @throws IOException
     */
    private static byte[] channelToBytes(ReadableByteChannel channel, int bufferSize)
            throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Wrapping baos as a channel lets ByteBuffer contents be written straight into it.
        WritableByteChannel output = Channels.newChannel(baos);

        final ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        int read = channel.read(buffer);
        while (-1 != read) {
            // flip switches the buffer from filling to draining: after reading n bytes, position
            // becomes 0 and limit becomes n. The inner loop repeats because a single write may not
            // drain everything, and clear readies the buffer for the next read.
            buffer.flip();
            while (buffer.hasRemaining()) {
                output.write(buffer);
            }
            buffer.clear();
            read = channel.read(buffer);
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
        // written.
        output.close();

        return baos.toByteArray();
    }

    /**
     * Read data from the ReadableByteChannel and return it as a byte[].
     * This method will typically block until the end of the channel is reached.
     * @param channel
     * @return byte[] of the data the channel contained (using the default buffer size of 8K)
     * @throws IOException
     */
    public static byte[] channelToBytes(ReadableByteChannel channel) throws IOException {
        return channelToBytes(channel, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Passes byte[] data from clientBytes to the OutputStream.
     * @param clientBytes byte[] of the data
     * @param outstream
     * @throws IOException
     */
    public static void bytesToStream(byte[] clientBytes, OutputStream outstream)
            throws IOException {
        // The flush pushes the bytes through any buffering sink; the stream itself stays open.
        outstream.write(clientBytes);
        outstream.flush();
    }

    /**
     * Passes byte[] data from clientBytes to the WritableByteChannel.
     * @param clientBytes byte[] of the data
     * @param channel
     * @throws IOException
     */
    public static void bytesToChannel(byte[] clientBytes, WritableByteChannel channel, int bufferSize)
            throws IOException {
        // The array is read back in chunks of bufferSize, so 20000 bytes at 8192 are written as
        // 8192, 8192 and 3616. The target channel is not closed.
        final ByteBuffer buffer = ByteBuffer.allocate(bufferSize);

        // Use the handy java.nio.channels.Channels to get a ReadableByteChannel from the byte[]
        InputStream bais = new ByteArrayInputStream(clientBytes);
        final ReadableByteChannel input = Channels.newChannel(bais);

        // Iterate over that ReadableByteChannel writing it to channel
        int read = input.read(buffer);
        while (-1 != read) {
            buffer.flip();
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
            buffer.clear();
            read = input.read(buffer);
        }
    }

    /**
     * Passes byte[] data from clientBytes to the WritableByteChannel.
     * @param clientBytes byte[] of the data
     * @param channel
     * @throws IOException
     */
    public static void bytesToChannel(byte[] clientBytes, WritableByteChannel channel)
            throws IOException {
        bytesToChannel(clientBytes, channel, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Convenience method for reading the contents of a file into a String
     * @param path
     * @return String the contents of the file
     * @throws IOException
     */
    public static String fileToString(String path) throws IOException {
        // FileReader decodes with the platform default charset; the loop stops when read returns
        // -1.
        FileReader fin = new FileReader(path);
        try {
            StringBuffer result = new StringBuffer();
            char[] buffer = new char[DEFAULT_BUFFER_SIZE];
            int bytesRead = fin.read(buffer);
            while (bytesRead > 0) {
                result.append(buffer, 0, bytesRead);
                bytesRead = fin.read(buffer);
            }
            return result.toString();
        } finally {
            closeQuietly(fin);
        }
    }

    /**
     * Copies data from a single InputStream to a single OutputStream.
     * @param data
     * @param out
     * @param bufferSize
     * @param close if true then the streams will be closed when done.
     * @throws IOException
     */
    public static void streamOut(InputStream data, OutputStream out,
            int bufferSize, boolean close) throws IOException {
        // The single sink is wrapped in a one-element array so that the multi-sink copy does the
        // work.
        streamOut(data, new OutputStream[]{out}, bufferSize, close);
    }

    /**
     * Copies data from a single Reader to a single Writer.
     * @param data
     * @param out
     * @throws IOException
     */
    public static void streamOut(Reader data, Writer out)
            throws IOException {
        // The default buffer is used, and close is false, so both Reader and Writer stay open for
        // the caller.
        streamOut(data, new Writer[]{out}, DEFAULT_BUFFER_SIZE, false);
    }

    /**
     * Copies data from a single Reader to multiple Writers.
     * @param data
     * @param out
     * @param bufferSize
     * @param close if true then the streams will be closed when done.
     * @throws IOException
     */
    public static void streamOut(Reader data, Writer[] out,
            int bufferSize, boolean close) throws IOException {
        // Both arguments must be non-null and bufferSize positive; otherwise an
        // IllegalArgumentException with a localized message is thrown before anything is read.
        if (data == null || out == null) {
            throw new IllegalArgumentException(GHMessages.StreamUtils_bothStreamsMustBeException1);
        }

        if (bufferSize <= 0) {
            throw new IllegalArgumentException(GHMessages.StreamUtils_bufferSizeMustGreaterException1);
        }

        try {
            char[] buffer = new char[bufferSize];
            int bytesRead = 0;
            // Each chunk goes to every writer in array order before the next read, so all sinks
            // receive the same text.
            while ((bytesRead = data.read(buffer)) >= 0) {
                for (Writer writer : out) {
                    writer.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            // Flushing sits in finally, so data already written reaches the sinks even when the
            // copy fails part way.
            try {
            for (Writer writer : out) {
                if (writer != null) {
                    writer.flush();
                }
            }
            } finally {
            if (close) {
                // The source is closed first. The inner finally still closes every writer if that
                // fails. Each writer close is attempted, and when several fail only the last
                // IOException is rethrown.
                try {
                    data.close();
                } finally {
                    // close every writer before rethrowing any failure
                    IOException caughtException = null;
                    for (Writer writer : out) {
                        try {
                            if (writer != null) {
                                writer.close();
                            }
                        } catch (IOException e) {
                            caughtException = e;
                        }
                    }
                    if (caughtException != null) {
                        throw caughtException;
                    }
                }
            }
            }
        }
    }

    /**
     * Copies data from a single InputStream to multiple OutputStreams.
     * @param data
     * @param out
     * @param bufferSize
     * @param close if true then the streams will be closed when done.
     * @throws IOException
     */
    public static void streamOut(InputStream data, OutputStream[] out,
            int bufferSize, boolean close) throws IOException {
        // Same preconditions as the Reader version, checked before any byte is read.
        if (data == null || out == null) {
            throw new IllegalArgumentException(GHMessages.StreamUtils_bothStreamsMustBeException2);
        }

        if (bufferSize <= 0) {
            throw new IllegalArgumentException(GHMessages.StreamUtils_bufferSizeMustGreaterException2);
        }

        try {
            byte[] buffer = new byte[bufferSize];
            int bytesRead = 0;
            // Each chunk of bytesRead bytes is written to every stream in array order before the
            // next read.
            while ((bytesRead = data.read(buffer)) >= 0) {
                for (OutputStream outStream : out) {
                    outStream.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            try {
            for (OutputStream outputStream : out) {
                if (outputStream != null) {
                    outputStream.flush();
                }
            }
            } finally {
            // Same close order as the Reader version: source first, then each output stream,
            // rethrowing only the last failure.
            if (close) {
                try {
                    data.close();
                }
                finally {
                    // close every stream before rethrowing any failure
                    IOException caughtException = null;
                    for (OutputStream outputStream : out) {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            caughtException = e;
                        }
                    }
                    if (caughtException != null) {
                        throw caughtException;
                    }
                }
            }
            }
        }
    }

    /**
     * Redirects System.err to an auto-flushing PrintStream appending to
     * logs/jvm_error.log below the "ciq.root" directory (or four levels above
     * it when that directory lies within WEB-INF). If the file cannot be
     * written, System.err is left unchanged.
     */
    public static void redirectSysErr() {
        try {
            // If the system property "ciq.root" is not set, new File(null) throws
            // NullPointerException, which the catch below reports.
            File localRoot = new File(System.getProperty("ciq.root"));
            File errFile = localRoot;
            // Example: a root of /opt/server/webapps/app/WEB-INF/ciq goes up four parents to
            // /opt/server, so the log becomes /opt/server/logs/jvm_error.log.
            if (localRoot.getCanonicalPath().indexOf("WEB-INF") > 0) {
                errFile = errFile.getParentFile();
                errFile = errFile.getParentFile();
                errFile = errFile.getParentFile();
                errFile = errFile.getParentFile();
            }
            errFile = new File(errFile, "logs/jvm_error.log");
            // Does nothing if the file already exists. It throws IOException if the logs directory
            // is missing, which is caught and reported below.
            errFile.createNewFile();

            if (errFile.canWrite()) {
                // Append mode keeps earlier content, and the PrintStream's auto-flush writes out
                // each println at once.
                FileOutputStream newSysErr = new FileOutputStream(errFile,true);
                PrintStream ps = new PrintStream(newSysErr,true);
                System.setErr(ps);
            } else {
                System.err.println("Unable to redirect System.err,.... will write to console");
            
            	}

        } catch (Exception e) {
            // Look out for any bad stuff.
            System.err.println("Unable to redirect System.err " + e.getMessage());
        }
    }

    public static byte[] streamToFixedNumOfBytes(InputStream in, long numOfBytesReq) throws IOException {
        // The array is sized up front from the long count cast to int. Index b.length -
        // numOfBytesReq counts up through 0, 1, 2 and so on. If the stream ends or the thread is
        // interrupted early, the remaining bytes stay zero and the full-length array is still
        // returned.
        byte b[] = new byte[(int)numOfBytesReq];
        while (numOfBytesReq > 0) {
            int data = in.read();
            if(data == -1 || Thread.currentThread().isInterrupted())
                break;
            b[b.length - (int) numOfBytesReq] = (byte) data;
            numOfBytesReq--;
        }
        return b;
    }

    /**
     * Reads from a {@link RandomAccessFile} by using a buffer so that the number of actual read operations is minimized.
     * @param from the file to read from
     * @return an InputStream that will buffer 64K of the file yet only read from the file when the buffer is exhausted.
     */
    public static InputStream asBufferingInputStream(final RandomAccessFile from) {
        return new InputStream() {
            // One 64 KiB buffer per stream: m_maxRead counts the valid bytes from the last file
            // read, and m_curPos is the next index to return.
            private final byte m_buffer[] = new byte[64 * 1024];
            private int m_maxRead = 0;
            private int m_curPos = 0;
            @Override
            public int read() throws IOException {

                // The file is read again only once every buffered byte has been returned. Only
                // single-byte read is overridden, so array reads fall back to InputStream's
                // default, which loops over this method.
                if (m_curPos >= m_maxRead) {
                    m_maxRead = from.read(m_buffer);
                    if (m_maxRead == -1) {
                        return -1;
                    }
                    m_curPos = 0;
                }

                ++m_curPos;

                // unsigned value, so that a 0xFF byte is not mistaken for end of stream
                return m_buffer[m_curPos - 1] & 0xFF;
            }
        };

    }
}
