/*
 * A licensed feature: the id and version that a licence server is asked for.
 */
package com.talnoro.licence;

public final class Feature {
	public final String id;
	public final String version;

	public Feature(String id, String version) {
		this.id = id;
		this.version = version;
	}
}
