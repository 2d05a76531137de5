/*
 * Rebuilds one direction of a TCP flow as an InputStream. The capture side calls write to queue
 * packets. The reader pulls payloads through read in sequence-number order, waiting on this
 * object's monitor until the expected packet arrives, the timeout passes, or writeFin or close
 * ends the stream. The capture time of the last payload taken serves as the current time for
 * TimeProvider.
 */
package com.talnoro.packetcapture;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.Wait;
import com.talnoro.utils.Waits;
import com.talnoro.utils.datetime.timeprovider.TimeProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.PriorityQueue;

import net.sourceforge.jpcap.net.TCPPacket;

public class TCPBufferedDataStream extends InputStream implements TimeProvider {
	private static final boolean s_debug = Boolean.getBoolean("tcpstream.debug");
	private byte[] m_data = null;
	private int m_dataOffset = 0;
	private volatile boolean m_closed = false;
	/**
	 * Ordered so that peek sees the lowest pending sequence number first.
	 */
	private final PriorityQueue<TCPPacket> m_pendingPackets = new PriorityQueue<>(32, new Comparator<TCPPacket>() {
		@Override
		public int compare(final TCPPacket o1, final TCPPacket o2) {
			return Long.compare(o1.getSequenceNumber(), o2.getSequenceNumber());
		}
	});
	/**
	 * Null until the first payload is taken, so any first packet is accepted. After that it points
	 * just past the last payload: seq 1000 with 200 bytes gives 1200.
	 */
	private Long m_nextSequenceNumber = null;
	/**
	 * Cleared by writeFin, by a FIN packet or by close. Once false, write drops further packets
	 * and nextPacket stops waiting.
	 */
	private volatile boolean m_morePacketExpected = true;
	private final long m_packetReadTimeout;
	private long m_lastReadTimestamp = 0;

	TCPBufferedDataStream(final long readTimeout) {
		m_packetReadTimeout = readTimeout;
	}

	@Override
	public synchronized int available() throws IOException {
		if (m_closed || m_data == null) {
			return 0;
		}

		return m_data.length - m_dataOffset;
	}

	@Override
	public void close() throws IOException {
		// The volatile check makes a repeated close return without locking. The locked block then
		// wakes any reader waiting in nextPacket.
		if (m_closed) {
			return;
		}

		synchronized (this) {
			m_morePacketExpected = false;
			m_closed = true;
			m_pendingPackets.clear();
			clearCurrentPacket();
			notifyAll();
		}
	}

	/**
	 * @return Whether the TCP Buffered data stream has been closed for reading.
	 */
	public boolean isClosed() {
		return m_closed;
	}

	/**
	 * Get the current timestamp.
	 * 
	 * @return A long whole number representing the current time.
	 */
	@Override
	public synchronized long getCurrentTime() {
		// Zero means no payload has been taken yet, so this blocks for the first one. The taken
		// payload stays as the next data for read, and the result is still 0 if none arrives.
		if (m_lastReadTimestamp == 0) {
			nextPacket();
		}

		return m_lastReadTimestamp;
	}

	private void clearCurrentPacket() {
		m_data = null;
		m_dataOffset = 0;
	}

	private TCPPacket peek() {
		TCPPacket pkt;

		while ((pkt = m_pendingPackets.peek()) != null) {
			// Discards packets below the expected sequence, whose bytes were already delivered.
			if ((m_nextSequenceNumber != null) && (pkt.getSequenceNumber() < m_nextSequenceNumber)) {
				m_pendingPackets.remove(pkt);
				continue;
			}

			break;
		}

		return pkt;
	}

	private boolean isNext(final TCPPacket pkt) {
		// When no sequence is expected yet, any packet counts as next.
		if ((pkt == null) || ((m_nextSequenceNumber != null) && (pkt.getSequenceNumber() != m_nextSequenceNumber))) {
			return false;
		}

		return true;
	}

	private void nextPacket() {
		if (s_debug) {
			System.out
					.println("Getting new data for " + Thread.currentThread().getName() + " hc=" + hashCode());
		}
		// A single deadline covers the whole call, including skipped empty packets. A timeout of
		// zero or less waits without limit.
		Wait wait = (m_packetReadTimeout > 0) ? Waits.fromNowFor(m_packetReadTimeout) : Waits.forever();

		while (true) {

			final TCPPacket pkt = peek();

			if (!isNext(pkt) && m_morePacketExpected) {
				long waitRemaining = wait.remaining();
				if (waitRemaining > 0 || wait.isForever()) {
					try {
						if (s_debug) {
							System.out.println("Waiting "
									+ waitRemaining + " " + Thread.currentThread().getName() + " hc=" + hashCode());
						}
						// After each wakeup the loop checks again, because write wakes this thread
						// for any packet, even one that is not next.
						wait(waitRemaining);
					} catch (final InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					continue;
				}
			}

			// This is reached on timeout or at end of stream. m_data stays null, and read turns
			// that into -1. The queue is emptied only at end of stream, since after a timeout
			// later packets may still fill the gap.
			if (!isNext(pkt)) {
				if (!m_morePacketExpected) {
					m_pendingPackets.clear();
				}

				return;
			}

			// Any payload carried by the FIN becomes the last data, and packets queued after it
			// are dropped.
			if (pkt.isFin()) {
				m_morePacketExpected = false;
				m_pendingPackets.clear();
				takeData(pkt);
				return;
			}

			m_pendingPackets.remove(pkt);

			// Packets without payload are skipped within the same wait period
			if (takeData(pkt)) {
				return;
			}
		}
	}

	// Makes the packet's payload the data to read next; answers false when it has none.
	private boolean takeData(final TCPPacket pkt) {
		final byte[] tcpData = pkt.getTCPData();
		if ((tcpData == null) || (tcpData.length == 0)) {
			return false;
		}
		m_nextSequenceNumber = pkt.getSequenceNumber() + tcpData.length;
		m_data = tcpData;
		m_dataOffset = 0;
		m_lastReadTimestamp = pkt.getTimeval().getDate().getTime();
		return true;
	}

	@Override
	public synchronized int read() throws IOException {
		final byte[] buff = new byte[1];
		if (read(buff) == -1) {
			return -1;
		}

		// Masks to 0–255 so that a byte of 0xFF is not read as -1, the end-of-stream result.
		return 0xff & buff[0];
	}

	@Override
	public synchronized int read(final byte[] bytes, final int off, final int len) throws IOException {
		if (bytes == null) {
			throw new NullPointerException();
		} else if ((off < 0) || (len < 0) || (len > bytes.length - off)) {
			throw new IndexOutOfBoundsException();
		}

		if (len == 0) {
			return 0;
		}

		assertNotClosed();

		if (m_data == null) {
			nextPacket();
		}

		// If close ran while this thread waited, the reader gets an IOException rather than -1.
		if (m_data == null) {
			// No more packets..
			assertNotClosed();
			return -1;
		}

		// A call returns at most the rest of the current payload. For example, with 100 bytes at
		// offset 60 and len 64, it copies 40, clears the buffer, and the next read fetches a new
		// packet.
		final int copy = Math.min(m_data.length - m_dataOffset, len);
		System.arraycopy(m_data, m_dataOffset, bytes, off, copy);
		m_dataOffset += copy;
		if (m_dataOffset == m_data.length) {
			clearCurrentPacket();
		}

		return copy;
	}

	private void assertNotClosed() throws IOException {
		if (m_closed) {
			throw new IOException(GHMessages.TCPBufferedDataStream_streamClosedException1);
		}
	}

	protected synchronized void write(final TCPPacket pkt) {
		// After end of stream, packets that arrive later are ignored.
		if (!m_morePacketExpected) {
			return;
		}

		if (pkt == null) {
			m_morePacketExpected = false;
		} else {
			m_pendingPackets.add(pkt);
		}
		notifyAll();
	}

	protected synchronized void writeFin() {
		write(null);
	}
}
