/*
 * Splits a device ID at its first newline into two trimmed tokens.
 */
package com.talnoro.packetcapture;

class TCPCaptureUtils {

	static String[] tokeniseDeviceID(final String deviceID) {
		final String[] tokens = new String[] { deviceID, deviceID };
		final int index = deviceID.indexOf("\n");
		if (index != -1) {
			tokens[0] = deviceID.substring(0, index).trim();
			// Skips the newline and one further character.
			tokens[1] = deviceID.substring(index + 2, deviceID.length()).trim();
		}
		return tokens;
	}

}
