/*
 * The common plug-in's activator. Eclipse creates it when it starts the plug-in, and the licence
 * checks hand it on to the licence server. Outside Eclipse nothing creates it: getDefault() is null.
 */
package com.talnoro.common;

import org.eclipse.core.runtime.Plugin;

public class Activator extends Plugin {
	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	/**
	 * @return the started plug-in, or null outside Eclipse
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
