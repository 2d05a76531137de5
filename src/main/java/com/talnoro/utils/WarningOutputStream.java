/*
 * Collects text written to it as a list of distinct warnings. Single bytes pile up as chars in
 * m_warning. A bulk write or a flush closes the pending text, trims it, and adds it unless it is
 * empty or already listed. The bulk write then passes its bytes through write(int), so they begin
 * the next warning.
 */
package com.talnoro.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WarningOutputStream extends OutputStream {
	private StringBuffer m_warning = new StringBuffer();
	private final List<String> m_warnings = new ArrayList<String>();

	public WarningOutputStream() {
		super();
	}

	@Override
	public void write(int b) throws IOException {
		m_warning.append((char)b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		if (m_warning.length() > 0) {
			addWarning();
		}
		super.write(b, off, len);
	}

	private void addWarning() {
		String warning = m_warning.toString().trim();
		m_warning = new StringBuffer();
		if (!warning.equals("\r\n") && warning.length() > 0) {
			if (!m_warnings.contains(warning)) {
				m_warnings.add(warning);
			}
		}
	}

	@Override
	public void flush() throws IOException {
		super.flush();
		addWarning();
	}

	/**
	 * Returns the internal list itself rather than a copy.
	 */
	public List<String> getWarnings() {
		return m_warnings;
	}
}
