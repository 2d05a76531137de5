/*
 * Receives a WorkspacePreferencesEvent for each preference change.
 */
package com.talnoro.preferences;

public interface WorkspacePreferencesListener {
	public void preferencesChanged(WorkspacePreferencesEvent e);
}
