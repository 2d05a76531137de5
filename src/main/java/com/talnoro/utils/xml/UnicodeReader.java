package com.talnoro.utils.xml;

import com.talnoro.utils.EncodingTypes;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.util.Arrays;

/**
 * Reads a stream of text that may start with a byte order mark: the mark is skipped, and the text
 * is read in the encoding that it names, or in the given encoding when there is none.
 */
public class UnicodeReader extends Reader {
	private static final int MAX_BOM_LENGTH = 4;

	private final Reader m_reader;

	public UnicodeReader(InputStream in, String defaultEncoding) throws IOException {
		PushbackInputStream pushback = new PushbackInputStream(in, MAX_BOM_LENGTH);
		byte[] start = new byte[MAX_BOM_LENGTH];
		int length = pushback.readNBytes(start, 0, MAX_BOM_LENGTH);
		byte[] read = Arrays.copyOf(start, length);
		EncodingTypes bom = EncodingTypes.fromBom(read);
		int skip = bom == null ? 0 : bom.getBOMLength();
		pushback.unread(read, skip, length - skip);
		m_reader = new InputStreamReader(pushback, bom == null ? defaultEncoding : bom.getEncoding());
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		return m_reader.read(buffer, offset, length);
	}

	@Override
	public void close() throws IOException {
		m_reader.close();
	}
}
