/*
 * Creates ConsoleServices instances on demand.
 */
package com.talnoro.utils.gui;

public interface ConsoleServicesFactory {
	ConsoleServices create();
}
