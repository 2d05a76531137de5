package com.talnoro.packetcapture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.sourceforge.jpcap.net.TCPPacket;
import net.sourceforge.jpcap.util.Timeval;

import org.junit.jupiter.api.Test;

class TCPBufferedDataStreamTest {

	static TCPPacket packet(long seq, String data, boolean fin) {
		return new TCPPacket(new Timeval(seq), "127.0.0.1", 4000, "127.0.0.1", 80,
				data.getBytes(StandardCharsets.US_ASCII), seq, false, true, fin, false);
	}

	static String read(TCPBufferedDataStream stream) throws IOException {
		return new String(stream.readAllBytes(), StandardCharsets.US_ASCII);
	}

	@Test
	void segmentsAreReadInSequenceOrderWithoutRepeatsUpToTheFin() throws IOException {
		TCPBufferedDataStream stream = new TCPBufferedDataStream(5000);
		stream.write(packet(100, "", false));
		stream.write(packet(106, "world", false));
		stream.write(packet(101, "hello", false));
		stream.write(packet(101, "hello", false));
		stream.write(packet(111, "", true));
		stream.write(packet(111, "late", false));
		assertEquals(101, stream.getCurrentTime());
		assertEquals("helloworld", read(stream));
		assertEquals(106, stream.getCurrentTime());
	}

	@Test
	void theFinSegmentsOwnPayloadIsRead() throws IOException {
		TCPBufferedDataStream stream = new TCPBufferedDataStream(5000);
		stream.write(packet(1, "abc", false));
		stream.write(packet(4, "end", true));
		assertEquals("abcend", read(stream));
	}

	@Test
	void aMissingSegmentEndsTheStreamAfterTheReadTimeoutAndCloseStopsReading() throws IOException {
		TCPBufferedDataStream stream = new TCPBufferedDataStream(200);
		stream.write(packet(1, "abc", false));
		stream.write(packet(9, "lost before", false));
		long start = System.currentTimeMillis();
		assertEquals("abc", read(stream));
		assertTrue(System.currentTimeMillis() - start >= 190);
		stream.close();
		assertTrue(stream.isClosed());
		assertThrows(IOException.class, stream::read);
	}
}
