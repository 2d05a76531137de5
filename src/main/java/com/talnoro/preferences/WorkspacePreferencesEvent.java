/*
 * Carries one preference change: the key and its old and new string values. Either value can be
 * null when the key is added or removed. The WorkspacePreferences it came from is the event
 * source.
 */
package com.talnoro.preferences;

import java.util.EventObject;

public class WorkspacePreferencesEvent extends EventObject {

	private final String m_preferenceName;
	private final String m_oldValue;
	private final String m_newValue;

	public WorkspacePreferencesEvent(WorkspacePreferences wp, String name, String oldValue, String newValue) {
		super(wp);
		m_preferenceName = name;
		m_oldValue = oldValue;
		m_newValue = newValue;
	}
	
	public WorkspacePreferences getPreferences() {
		// The cast holds because the constructor only accepts a WorkspacePreferences as the
		// source.
		return (WorkspacePreferences) getSource();
	}
	
	public String getPreferenceName() {
		return m_preferenceName;
	}
	
	public String getOldValue() {
		return m_oldValue;
	}

	public String getNewValue() {
		return m_newValue;
	}
	
}
