/*
 * Runs a jpcap PacketCapture on a background thread. Listeners go both to the capture and to a
 * local set, and that set lets the thread report failures to them. start and stop are synchronized
 * and gated by the running flag: start while running throws IllegalStateException, and stop when
 * idle does nothing.
 */
package com.talnoro.packetcapture;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sourceforge.jpcap.capture.CaptureDeviceOpenException;
import net.sourceforge.jpcap.capture.InvalidFilterException;
import net.sourceforge.jpcap.capture.PacketCapture;

class GHPacketCapture {
	private final PacketCapture capture = new PacketCapture();
	private final Collection<IpPacketListener> listeners = new CopyOnWriteArraySet<>();
	private final AtomicBoolean running = new AtomicBoolean(false);

	void addPacketListener(final IpPacketListener listener) {
		capture.addPacketListener(listener);
		listeners.add(listener);
	}

	synchronized void stop() {
		if (running.compareAndSet(true, false)) {
			capture.endCapture();
		}
	}

	boolean hasPacketListeners() {
		return !listeners.isEmpty();
	}

	void removePacketListener(final IpPacketListener listener) {
		capture.removePacketListener(listener);
		listeners.remove(listener);
	}

	synchronized void start(final String deviceID, final String filterString)
			throws CaptureDeviceOpenException, InvalidFilterException {
		if (running.get()) {
			throw new IllegalStateException();
		}

		capture.open(deviceID, 65535, true, 1);
		capture.setFilter(filterString, true);
		// Set only after open and setFilter succeed, so a failure there leaves the object ready
		// for another start.
		running.set(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (running.get()) {
						// A count of -1 keeps capturing until stop calls endCapture.
						capture.capture(-1);
					}
				} catch (final Throwable th) {
					// Failures on this thread are passed to each listener, since nothing else sees
					// them. The copy-on-write set allows listeners to change during this loop.
					for (final IpPacketListener listener : listeners) {
						listener.exceptionOccured(th);
					}
				}
			}
		}, "PacketCapture " + filterString).start();
	}
}
