package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Base64CodecTest {

	@Test
	void aCodecWithoutPadWritesTheDataCharactersOnly() {
		Base64Codec codec = Base64Codec.getInstance(Base64Codec.MINUS_UNDERSCORE_NONE);
		byte[] data = { (byte) 0xff, (byte) 0xef };
		assertEquals("_-8", new String(codec.encodeRaw(data, 0, data.length)));
		assertArrayEquals(data, codec.decode("_-8"));
	}

	@Test
	void linesOfALengthThatIsNoMultipleOfFourDecodeBackToTheData() {
		Base64Codec codec = Base64Codec.getInstance(Base64Codec.PLUS_SLASH_EQUALS);
		byte[] data = "twenty bytes of data".getBytes();
		String encoded = codec.encodeLines(data, 10, "\n");
		assertEquals("dHdlbnR5\nIGJ5dGVz\nIG9mIGRh\ndGE=\n", encoded);
		assertArrayEquals(data, codec.decode(encoded));
	}
}
