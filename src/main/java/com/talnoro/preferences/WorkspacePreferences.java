package com.talnoro.preferences;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Wrapper for the preferences per workspace. Different workspaces will have different preferences.
 * This class follows the Singleton pattern.
 */
public class WorkspacePreferences {
	private static WorkspacePreferences m_workspacePrefs = null;
	private final Set<WorkspacePreferencesListener> m_listeners = Collections.newSetFromMap(new WeakHashMap<WorkspacePreferencesListener,Boolean>());
	private WorkspacePreferencesStorageStrategy m_storage;
	private final Properties m_preferences = new Properties();
	private final Properties m_transientPreferences = new Properties();
	
	public static synchronized WorkspacePreferences getInstance() {
		if ( m_workspacePrefs == null )
			m_workspacePrefs = new WorkspacePreferences();
		return m_workspacePrefs;
	}
	
	/**
	 * Always use {@link WorkspacePreferences.getInstance()} to retrieve the instance
	 * of this object rather than new WorkspacePreferences
	 */
	private WorkspacePreferences() {
		// default to the default storage strategy
		setStorage( new DefaultPreferencesStorageStrategy() );
	}
	
	/**
	 * Set the strategy used for storing and retrieving the workspace preferences
	 * @param storage the strategy to use for storing and retrieving the workspace preferences - */
	public void setStorage(WorkspacePreferencesStorageStrategy storage) {
		if ( storage != null ) {
			m_storage = storage;
			m_storage.load(m_preferences);
		}
		else
			throw new Error(GHMessages.WorkspacePreferences_unableSetStorageError);
	}
	
	/**
	 * @return the preferences storage strategy for the workspace prefs object
	 */
	protected WorkspacePreferencesStorageStrategy getStorage() {
		return m_storage;
	}
	
	/**
	 * Save these workspace prefs.
	 * @see WorkspacePreferencesStorageStrategy#save(Properties) 
	 */
	public void save() {
		if ( m_storage != null )
			m_storage.save(m_preferences);
		else
			throw new Error(GHMessages.WorkspacePreferences_unableSavePreferences);
	}
	
	/**
	 * If preferences stored using setPreference cannot be parsed as an Integer, then return defaultVal
	 * @param key
	 * @param defaultVal
	 */
	public int getPreference(String key, int defaultVal){
		try{
			return Integer.parseInt(getPreference(key));
		}catch(Exception e){
			// Anything goes wrong then just return default
			return defaultVal;
		}
	}
	
	/**
	 * If preferences stored using setPreference cannot be parsed as an long, then return defaultVal
	 * @param key
	 * @param defaultVal
	 */
	public long getPreference(String key, long defaultVal){
		try{
			return Long.parseLong(getPreference(key));
		}catch(Exception e){
			// Anything goes wrong then just return default
			return defaultVal;
		}
	}
	/**
	 * If preferences stored using setPreference cannot be parsed as an boolean, then return defaultVal
	 * @param key
	 * @param defaultVal
	 */
	public boolean getPreference(String key, boolean defaultVal){
		
		try{
			
			String val = getPreference(key);
			if(!StringUtils.isNotBlank(val)) return defaultVal;
			return Boolean.parseBoolean(val);
		}catch(Exception e){
			// Anything goes wrong then just return default
			return defaultVal;
		}
	}
	
	/**
	 * Save a boolean to the preferences
	 * @param key
	 * @param val
	 */
	public void setPreference(String key,boolean val) {
		setPreference(key, Boolean.valueOf(val).toString());
	}

	/**
	 * If preferences stored using setPreference cannot be parsed as an enum of the same type as defaultValue, then return defaultValue
	 * @param key
	 * @param defaultValue
	 */
	public <T extends Enum<T>> T getPreference(String key, T defaultValue){
		if(defaultValue != null){
			try{
				return Enum.valueOf(defaultValue.getDeclaringClass(), getPreference(key));
			}catch(Exception e){
				// Anything goes wrong then just return default
				return defaultValue;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Retrieve a preference from the hashtable.
	 * @param which the key to the value being looked for
	 * @param defaultValue the default value to return if the key is not found
	 * @return the value of the preference (or the default value)
	 */
	public String getPreference(String which, String defaultValue) {
		if ( m_transientPreferences.containsKey(which) ) {
			return m_transientPreferences.getProperty( which, defaultValue );
		} else {
			return m_preferences.getProperty( which, defaultValue );
		}
	}
	/**
	 * Retrieve a preference from the hashtable.
	 * @param which the key to the value being looked for
	 * @return the value of the preference (or an empty string)
	 */
	public String getPreference(String which) {
		return getPreference( which, "" );
	}
	
	 
	/**
	 * Retrieve a color preference from the hashtable.
	 * @param which the key to the value being looked for
	 * @param defaultColor the default color to return if the key is not found
	 * @return the color (or the default color)
	 */
	public Color getColourPreference(String which, Color defaultColor) {
		Color c = null;
		String strColour = m_preferences.getProperty(which);
		if(strColour!=null)
			c = GeneralGUIUtils.getColorFromString(strColour);
		if (c==null)
			c = defaultColor;
		return c;
	}
	
	/**
	 * Set a colour preference into the hashtable.
	 * @param which the key of this value
	 * @param color the Color object to save as a preference
	 */
	public void setColorPreference(String which, Color color) {
		setPreference(which, GeneralGUIUtils.getStringFromColor(color));
	}
	
	/**
	 * Set a preference into the hashtable.
	 * @param which the key of this value
	 * @param value the value to save as a preference
	 */
	public void setPreference(String which, int value) {
		setPreference(which, Integer.toString(value));
	}
	
	/**
	 * Set a preference into the hashtable.
	 * @param which the key of this value
	 * @param value the value to save as a preference
	 */
	public void setPreference(String which, Long value) {
		setPreference(which, value == null ? null : Long.toString(value));
	}
	
	/**
	 * Set a preference into the hashtable.
	 * @param which the key of this value
	 * @param value the string to save as a preference
	 */
	public void setPreference(String which, String value) {
		X_setPreference(m_preferences, which, value);
	}

	private void X_setPreference(final Properties prefs, String which, String value) {
		String oldValue;
		if(value == null) {
			oldValue = (String) prefs.remove(which);
		} else {
			oldValue = (String) prefs.setProperty(which, value);
		}
		
		firePreferencesChanged(which, oldValue, value);
	}
	
	/**
	 * Set a preference into the hashtable. Only sets if the test equals whether the key is already present.
	 * @param which the key of this value
	 * @param value the string to save as a preference
	 * @param test whether to set the value or not based on whether it is already present or not.
	 */
	void setPreference(String which, String value, boolean test) {
		if(m_preferences.containsKey(which) == test){
			setPreference(which, value);
		}
	}
	
	/**
	 * Set an enum preference into the hashtable.
	 * @param which the key of this value
	 * @param value the enum to save as a preference
	 */
	public void setPreference(String which, Enum<?> value) {
		setPreference(which, value == null ? null : value.name());
	}
	
	/**
	 * Set a preference in the hashtable that is not saved with the other preferences.
	 * @param which the key of this value
	 * @param value the string to save as a preference
	 */
	public void setTransientPreference(String which, String value) {
		X_setPreference(m_transientPreferences, which, value);
	}
	
	public void addWorkspacePreferencesListener(WorkspacePreferencesListener l) {
		m_listeners.add(l);
	}
	
	public void removeWorkspacePreferencesListener(WorkspacePreferencesListener l) {
		m_listeners.remove(l);
	}
	
	public void firePreferencesChanged(String name, String oldValue, String newValue) {
		for( WorkspacePreferencesListener l : new ArrayList<WorkspacePreferencesListener>(m_listeners) ) {
			l.preferencesChanged(new WorkspacePreferencesEvent(this, name, oldValue, newValue));
		}
	}
}
