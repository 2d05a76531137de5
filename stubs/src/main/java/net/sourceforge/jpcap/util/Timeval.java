/*
 * Stand-in for jpcap's net.sourceforge.jpcap.util.Timeval, which no registry serves:
 * the time at which a packet was captured.
 */
package net.sourceforge.jpcap.util;

import java.util.Date;

public class Timeval {
	private final long millis;

	public Timeval(long millis) {
		this.millis = millis;
	}

	public Date getDate() {
		return new Date(millis);
	}
}
