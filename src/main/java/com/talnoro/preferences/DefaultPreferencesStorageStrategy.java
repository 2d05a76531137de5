/*
 * Keeps preferences only in memory. save holds on to the given Properties object itself, and load
 * copies its entries into the caller's object.
 */
package com.talnoro.preferences;

import java.util.Properties;

public class DefaultPreferencesStorageStrategy implements WorkspacePreferencesStorageStrategy {
	
	private Properties m_prefs = new Properties();

	@Override
	public void load(Properties p) {
		if (p != null && m_prefs != null) {
			p.putAll(m_prefs);
		}
	}

	@Override
	public void save(Properties p) {
		m_prefs = p;
	}

}
