/*
 * Registers preference defaults and preference editor factories contributed as services, and gives
 * other code one place to read and write preference values. The single instance is built when the
 * class initializes. Its constructor first registers every PreferencePlugin service, writing each
 * default into WorkspacePreferences, and then records every IPreferencesEditorFactory by its ID.
 * The values themselves live in WorkspacePreferences, and this class keeps only the factory map.
 */
package com.talnoro.preferences;

import com.talnoro.a3.plugins.ServiceReference;
import com.talnoro.a3.plugins.ServiceRegistry;
import com.talnoro.preferences.api.IPreferencesEditor;
import com.talnoro.preferences.api.IPreferencesEditorFactory;
import com.talnoro.preferences.api.PreferencePlugin;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This object manages two collections. First are {@link PreferencePlugin} objects.
 * These are the core plugins that all APIs register. These depend on preference ids
 * and everything else is extra stuff. There are no complicated options it just accepts
 * a registration and writes it into a {@link WorkspacePreferences} object.
 */
public final class PreferenceManager {

	private final static PreferenceManager INSTANCE = new PreferenceManager();
	public static PreferenceManager getInstance()  {
		return INSTANCE;
	}

	/**
	 * Hashtable rejects null keys and values, so a factory with a null ID fails to register.
	 */
	private final Map<String, IPreferencesEditorFactory> m_editors = new Hashtable<String, IPreferencesEditorFactory>();

	private PreferenceManager() {
		

		for (ServiceReference<PreferencePlugin> extension : ServiceRegistry.getServiceReferences(PreferencePlugin.EXTENSION_POINT_ID)) {
			// Each service is loaded in its own try, so a plugin with missing classes or a failing
			// getService is logged and the rest still register.
			try {
				PreferencePlugin plugin = extension.getService();
				registerPreferencePlugin(plugin);
			}
			catch(NoClassDefFoundError e) {
				LoggerFactory.getLogger(PreferenceManager.class.getName()).log(Level.INFO, "Plug-in unable to load Preference object for " + extension.getUniqueIdentifier() + " as missing JARs");
			}
			catch (Exception ex) {
				LoggerFactory.getLogger(PreferenceManager.class.getName()).log(Level.INFO, "Unable to load the " + extension.getUniqueIdentifier() + " plug-in: " + ex.getMessage());
			}
		}
		
		for (ServiceReference<IPreferencesEditorFactory> extension : ServiceRegistry.getServiceReferences(IPreferencesEditorFactory.EXTENSION_POINT_ID)) {
			// Failures here are logged at ERROR, unlike the INFO level used for preference plugins
			// above.
			try {
				IPreferencesEditorFactory plugin = extension.getService();
				registerPreferenceEditorFactory(plugin);
			}
			catch(NoClassDefFoundError e) {
				LoggerFactory.getLogger(PreferenceManager.class.getName()).log(Level.ERROR,"Plug-in unable to load Preference editor for " + extension.getUniqueIdentifier() + " as missing JARs");
			}
			catch (Exception ex) {
				LoggerFactory.getLogger(PreferenceManager.class.getName()).log(Level.ERROR,"Unable to load the " + extension.getUniqueIdentifier() + " plug-in: " + ex.getMessage());
			}
		}
		
	}
	

	public void registerPreferencePlugin(final PreferencePlugin preferencePlugin) {
		// Null plugins are skipped. Defaults are written with false as the third argument, where
		// setValue passes true.
		if (preferencePlugin != null) {
			WorkspacePreferences.getInstance().setPreference(preferencePlugin.getId(), preferencePlugin.getDefaultValue(), false);
		}
	}

	public void registerPreferenceEditorFactory(final IPreferencesEditorFactory plugin) {
		// A second factory with the same ID replaces the first, and a null factory fails on getID.
		m_editors.put(plugin.getID(), plugin);
	}

	public void setValue(final String preference, final String value) {
		WorkspacePreferences.getInstance().setPreference(preference, value, true);
	}

	public String getValue(final String preference) {
		return WorkspacePreferences.getInstance().getPreference(preference);
	}

	public IPreferencesEditor getPreferenceEditor(String editorID) {
		IPreferencesEditorFactory preferencesEditorFactory = m_editors.get(editorID);
		if (preferencesEditorFactory != null) {
			// Each call returns a new editor from the factory, and an unknown ID gives null.
			return preferencesEditorFactory.createNewEditorInstance();
		}
		return null;
	}

	public List<String> getPreferenceEditorIDs() {
		// Returns a copy, so callers can change the list without touching the map. The order is
		// whatever the Hashtable gives, not registration order.
		return new ArrayList<String>(m_editors.keySet());
	}
}
