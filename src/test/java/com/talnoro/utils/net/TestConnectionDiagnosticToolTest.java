package com.talnoro.utils.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TestConnectionDiagnosticToolTest {

	@Test
	void aHostWithTheWwwPrefixIsStillDiagnosedWithItsPort() {
		StringBuilder buffer = new StringBuilder();
		assertArrayEquals(new String[] { "example.com", "8080" },
				TestConnectionDiagnosticTool.formatHostname("www.example.com:8080", buffer));
		assertTrue(buffer.toString().contains("example.com:8080"));
	}
}
