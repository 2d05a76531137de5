/*
 * Lazily creates a single instance that replaces System.out and System.err with print streams.
 * These still write to the previous streams and also turn each written chunk of bytes into a
 * SystemConsoleEvent for every registered listener. Construction happens only inside getInstance,
 * so the streams are wrapped once per VM. Listeners can be added or removed at any time, and clear
 * requests are simply forwarded to them.
 */
package com.talnoro.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.ConsoleHandler;

/**
 * Gets the SystemConsole for the VM. Creating it stops the Gogo console;
 * callers can add listeners to listen to messages printed out
 * on the Standard Out and Error Out streams.
 */
public class SystemConsole {

	/**
	 *
	 * The instance of the system console which is used by this vm
	 */
	private static SystemConsole systemConsole;

	/**
	 * A thread safe collection of listeners
	 */
	private final List<SystemConsoleListener> listeners = new CopyOnWriteArrayList<>();

	/**
	 *
	 * Gets the instance of the system console
	 *
	 * @return the instance of the system console
	 */
	public static synchronized SystemConsole getInstance() {
		if (systemConsole == null) {
			systemConsole = new SystemConsole();
		}
		return systemConsole;
	}

	/**
	 * Construct an instance of the SystemConsole
	 *
	 * Stops the gogo console and sets up event streams for the Standard out and
	 * Standard Error streams by extending the PrintStream which is the
	 * standard VM stream class
	 *
	 */
	private SystemConsole() {

		// The stream returned here, when not null, becomes the base for the new standard error;
		// otherwise the current System.err is used.
		PrintStream rootErr = GogoUtils.stopGogoPartial(100);

		// Standard Out console
		System.setOut(new DualOutputStream(System.out, new MessageEventStream(SystemConsoleEvent.STANDARD_OUT)));

		// Error Out console
		if (rootErr == null) {
			rootErr = System.err;
		}
		System.setErr(new DualOutputStream(rootErr, new MessageEventStream(SystemConsoleEvent.STANDARD_ERROR)));

	}

	/**
	 * Asks the listeners to clear the specified console stream.
	 *
	 * @param  type The console stream type to clear, either SystemConsoleEvent.STANDARD_OUT
	 *              or SystemConsoleEvent.STANDARD_ERROR
	 */
	public void clearConsole(int type) {
		fireClear(type);
	}

	/**
	 * Add a system console listener
	 */
	public void addSystemConsoleListener(SystemConsoleListener l) {
		// The contains check skips a listener that is already registered, so the same listener is
		// not notified twice.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/**
	 * Remove a system console listener
	 */
	public void removeSystemConsoleListener(SystemConsoleListener l) {
		listeners.remove(l);
	}

	/**
	 * Fires an on message event to all the listeners
	 *
	 * @param message The message written to the stream.
	 * @param type The console stream the message was written to.
	 */
	private void fireOnMessage(String message, int type) {
		// CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove listeners
		// during its callback. Each listener receives its own event object.
		for (SystemConsoleListener l : listeners) {
			l.onMessage(new SystemConsoleEvent(SystemConsole.this, message, type));
		}
	}

	/**
	 * Fires a clear event to all the listeners
	 *
	 * @param type
	 *            The console stream to clear.
	 */
	private void fireClear(int type) {
		for (SystemConsoleListener l : listeners) {
			l.clearConsole(new SystemConsoleEvent(SystemConsole.this, null, type));
		}
	}

	private class DualOutputStream extends PrintStream {
		private final OutputStream out;

		public DualOutputStream(OutputStream newOut, OutputStream existingOut) {
			// The first argument is the stream written by the PrintStream machinery, here the
			// previous out or error stream; the second receives a copy of each bulk write, here
			// the event stream.
			super(newOut);
			out = existingOut;
		}

		@Override
		public void write(byte[] buf, int off, int len) {
			// Only this bulk write is duplicated; write(int) is not overridden, so single bytes
			// reach only the first stream. Any exception, including one thrown by a listener, is
			// swallowed so console output never fails the caller.
			try {
				super.write(buf, off, len);
				out.write(buf, off, len);
			}
			catch (Exception e) {
			}
		}

		@Override
		public void flush() {
			// Errors from flushing the second stream are ignored, as with writes.
			super.flush();
			try {
				out.flush();
			}
			catch (Exception e) {
			}
		}

	}

	/**
	 * Stream that passes the text written to it on to the listeners as
	 * message events.
	 */
	private class MessageEventStream extends OutputStream {

		/**
		 * Which console stream this is, SystemConsoleEvent.STANDARD_OUT or
		 * SystemConsoleEvent.STANDARD_ERROR.
		 */
		private final int type;

		private final java.nio.charset.Charset charset;

		public MessageEventStream(int type) {
			super();
			this.type = type;
			this.charset = getDefaultCharset();
		}

		@Override
		public void write(int b) throws IOException {
			// single bytes are not reported
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Each chunk becomes one event, so a message may be part of a line or several lines,
			// depending on how the caller's output was buffered.
			fireOnMessage(new String(b, off, len, charset), type);
		}

	}

	private static Charset getDefaultCharset() {
		// Prefers the logging console handler's encoding, then the file.encoding property, then
		// UTF-8, each used only if the platform supports it.
		String charset = new ConsoleHandler().getEncoding();

		if (charset == null || !Charset.isSupported(charset)) {
			final String encoding = System.getProperty("file.encoding");
			charset = encoding != null && Charset.isSupported(encoding) ? encoding : "UTF-8";
		}

		return Charset.forName(charset);
	}
}
