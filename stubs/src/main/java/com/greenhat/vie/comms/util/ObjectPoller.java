/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Fetches a URL of the control server at a fixed delay on its own thread and hands each object that it answers to
 * a callback; an empty answer means there is nothing new.
 */
package com.greenhat.vie.comms.util;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ObjectPoller<T> {

	public interface Callback<T> {
		void onReceived(T object);
	}

	private static final Logger LOGGER = Logger.getLogger(ObjectPoller.class.getName());

	private final ObjectCommunicatorImpl communicator;
	private final String url;
	private final long delay;
	private final TimeUnit unit;
	private final Callback<T> callback;

	protected ObjectPoller(String url, long delay, TimeUnit unit, ObjectCommunicatorImpl.SecurityToken token, Callback<T> callback) {
		this.communicator = new ObjectCommunicatorImpl(url, token);
		this.url = url;
		this.delay = delay;
		this.unit = unit;
		this.callback = callback;
	}

	public void start() {
		Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "object-poller"))
				.scheduleWithFixedDelay(this::poll, 0, delay, unit);
	}

	private void poll() {
		try {
			String reply = communicator.send("GET", null);
			if (reply != null) {
				callback.onReceived(read(reply));
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Polling " + url + " failed: " + e);
		}
	}

	protected abstract T read(String reply) throws InvalidObjectException;
}
