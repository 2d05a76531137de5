/*
 * Returns the device name to capture on: a non-blank name passes through unchanged, otherwise the
 * native pcap library is loaded and one of the looked-up devices is chosen.
 */
package com.talnoro.packetcapture;

import com.talnoro.common.nls.GHMessages;

import net.sourceforge.jpcap.capture.CaptureDeviceLookupException;
import net.sourceforge.jpcap.capture.PacketCapture;

import org.apache.commons.lang.StringUtils;

public class Utils {
	static String makeDecentAttemptToFindASuitableDevice(String device) {
		if (StringUtils.isNotBlank(device)) {
			return device;
		}
		
		String deviceName = "";
		try {
			// The native library must be loaded before PacketCapture can list devices; a missing
			// library surfaces as UnsatisfiedLinkError below.
			if (System.getProperty("os.name").startsWith("Windows")) {
				System.loadLibrary("wpcap");
			} else {
				System.loadLibrary("pcap");
			}
	
			String[] devices = PacketCapture.lookupDevices();
			if (devices.length > 0) {
				if (devices.length > 1) {
					// Prefer an ethernet device on Unix-like systems and
					//  a non-dialup device otherwise.
					int deviceIndex = 0;
		
					String fileSep = System.getProperty("file.separator");
					// Where the separator is not "/", the first device without "ialup" in its name
					// is picked, else the first containing "eth"; for example ["Dialup",
					// "Ethernet"] picks index 1, and no match falls back to index 0.
					if (fileSep == null || !fileSep.equals("/")) {
						// Assume this is Windows
						int nonDialupIndex = -1;
						for (int i = 0; i < devices.length; i++) {
							if (devices[i].indexOf("ialup") == -1) {
								nonDialupIndex = i;
								break;
							}
						}
						if (nonDialupIndex > -1) {
							deviceIndex = nonDialupIndex;
						}
					} else {
						int ethIndex = -1;
						for (int i = 0; i < devices.length; i++) {
							if (devices[i].indexOf("eth") != -1) {
								ethIndex = i;
								break;
							}
						}
						if (ethIndex > -1) {
							deviceIndex = ethIndex;
						}
					}
					deviceName = devices[deviceIndex];
				} else {
					deviceName = devices[0];
				}
		
				// Only the first token of the chosen device ID is kept as the name.
				deviceName = TCPCaptureUtils.tokeniseDeviceID(deviceName)[0];
			}
		} catch (CaptureDeviceLookupException e) {
			// Do nothing = accept default (empty string).
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
			throw new RuntimeException(GHMessages.TCPPacketHandler_unableInitialPacketCaptureException1);
		} catch (UnsatisfiedLinkError usle) {
			usle.printStackTrace();
			throw new RuntimeException(GHMessages.TCPPacketHandler_unableInitialPacketCaptureException2);
		}
		return deviceName;
	}

}
