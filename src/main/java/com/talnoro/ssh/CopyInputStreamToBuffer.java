package com.talnoro.ssh;

import com.talnoro.stringparser.RegExStringParser;
import com.jcraft.jsch.Channel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reads in characters from a stream and stores them in a buffer. It also writes 
 * the characters to another {@link PrintWriter}. 
 */
public class CopyInputStreamToBuffer extends Thread {
	private final BufferedReader m_reader;
	private final PrintWriter m_printWriter;
	private final StringBuilder m_builder = new StringBuilder();
	private static final AtomicInteger m_id = new AtomicInteger(0);
	private final Channel m_channel;
	
	/**
	 * @param reader The stream used to read input characters.
	 * @param printWriter Characters read by the {@link #m_reader} are written here as well as {@link #m_builder}.
	 * @param channel The channel associated with reader. When channel is closed, this buffer stops reading.
	 */
	public CopyInputStreamToBuffer(BufferedReader reader, PrintWriter printWriter, Channel channel) {
		super("com.talnoro.ssh.ContentBuffer-" + m_id.getAndIncrement());
		
		this.m_reader = reader;
		this.m_printWriter = printWriter;
		this.m_channel = channel;
	}
	
	@Override
	public void run() {
		try {
			int input;
			while((input = m_reader.read()) != -1) {
				synchronized (m_builder) {
					m_builder.append((char)input);
				}
				
				m_printWriter.write((char)input);
				m_printWriter.flush();
			}
		} catch (IOException e) {
		}
		m_printWriter.close();
	}
	
	/**
	 * Closes the {@link #m_reader} and {@link #m_printWriter}.
	 */
	public void close() {
		try {
			IOException e = null;
			try {
				m_printWriter.close();
			} catch (Exception e2) {
				e = new IOException(e2);
			}
			try {
				m_reader.close();
			} catch (IOException e2) {
				e = e2;
			}
			if (e != null) {
				throw e;
			}
		} catch (Exception e) {
		}
	}
	
	public boolean checkForLastPrompt(String prompt) {
		boolean password = false;
		synchronized(m_builder) {
			String trim = m_builder.toString().trim();
			if (trim.endsWith(prompt)) {
				password = true;
			}
		}
		return password;
	}
	
	public String search(String regex) {
		String searchResult = "";
		synchronized(m_builder) {
			RegExStringParser p = new RegExStringParser(m_builder.toString());
			try {
				searchResult = p.parse(regex, 1, 1).getAsStringOrElse("");
			} catch (ParseException e) {
				// ignore exception
			}
		}
		return searchResult;
	}
}
