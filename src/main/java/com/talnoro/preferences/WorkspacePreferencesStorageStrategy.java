package com.talnoro.preferences;

import java.util.Properties;

/**
 * Implemented by a class that knows how to load and save workspace preferences.
 */
public interface WorkspacePreferencesStorageStrategy {
	/**
	 * Load previously saved preferences into the given properties.
	 * 
	 * @param props the {@link java.util.Properties} to write the preferences into. Cannot be null
	 */
	public void load(Properties props);
	
	/**
	 * Save the preferences into a storage medium. The saved properties are expected to be
	 * those passed into the {@link #load(Properties)} method.
	 * 
	 * @param props the {@link java.util.Properties} to read the changed preferences from. Cannot be null
	 */
	public void save(Properties props);
}
