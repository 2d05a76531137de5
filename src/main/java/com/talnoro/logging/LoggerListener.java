/*
 * Callback that Logging calls for each message whose role is enabled.
 */
package com.talnoro.logging;

public interface LoggerListener {
	public void onLogMsg(String role, String msg);
}
