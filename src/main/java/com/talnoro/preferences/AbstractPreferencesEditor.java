/*
 * Base for preference editors that keeps a list of listeners and notifies them. Adding a listener
 * that is already registered does nothing, so each listener is notified once per event. Both fire
 * methods call listeners in registration order, and getName returns the description.
 */
package com.talnoro.preferences;

import com.talnoro.preferences.api.IPreferenceListener;
import com.talnoro.preferences.api.IPreferencesEditor;
import com.talnoro.preferences.api.RestartContributor;

import java.util.ArrayList;

public abstract class AbstractPreferencesEditor implements IPreferencesEditor {

	final private ArrayList<IPreferenceListener> m_listeners = new ArrayList<IPreferenceListener>();
	
	@Override
	public String getName() {
		return getDescription();
	}
	
	@Override
	public void addPreferencesListener(IPreferenceListener l) {
		if (!m_listeners.contains(l)) {
			m_listeners.add(l);
		}
	}

	@Override
	public void removePreferencesListener(IPreferenceListener l) {
		m_listeners.remove(l);
	}

	protected void firePreferencesChanged(IPreferencesEditor preferences) {
		for (IPreferenceListener listener : m_listeners) {
			listener.preferencesChanged();
		}
	}
	
	/**
	 * Passes the contributor to every listener so each can record that a restart is needed.
	 */
	protected void fireRestartRequired(RestartContributor contributor) {
		for (IPreferenceListener listener : m_listeners) {
			listener.contributeRestartPreference(contributor);
		}
	}

}
