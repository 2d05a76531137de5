/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Only the member that the agent calls: the name under which this machine registers.
 */
package com.greenhat.vie.comms.proxy.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class ProxyRegistrationFactory {

	private ProxyRegistrationFactory() {
	}

	public static String getMachineName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}
}
