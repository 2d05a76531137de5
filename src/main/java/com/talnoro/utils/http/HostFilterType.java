package com.talnoro.utils.http;

/**
 * Whether a packet capture keeps to the hosts of the connection (ON) or takes the port's traffic
 * from every host (OFF).
 */
public enum HostFilterType {
	ON,
	OFF
}
