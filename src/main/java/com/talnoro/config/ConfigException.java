package com.talnoro.config;

/**
 * Thrown when an object cannot restore its state from a {@link Config}.
 */
public class ConfigException extends Exception {

	public ConfigException(String message) {
		super(message);
	}
}
