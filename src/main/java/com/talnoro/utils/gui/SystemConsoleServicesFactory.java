/*
 * Subtype of ConsoleServicesFactory that adds no members of its own.
 */
package com.talnoro.utils.gui;

public interface SystemConsoleServicesFactory extends ConsoleServicesFactory {
}
