/*
 * Keeps one shared Properties table holding saved GUI component state, loaded from a text file in
 * the profile directory. restoreContent and serialiseContent walk a component tree depth-first and
 * hand every SerialisableComponentGroup they find the state stored under one key, built by joining
 * the key parts with dots. Changes stay in memory until writeToFile stores the whole table back to
 * the same file.
 */
package com.talnoro.utils.genericGUI.statepersistence;

import com.talnoro.utils.GeneralUtils;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class ComponentSerialiser {

	private static final ComponentSerialiser m_instance = new ComponentSerialiser();

	public static final String DEFAULT_NAME = "default_name";
	public static final String DEFAULT_TYPE = "default_type";

	// file name constants.
	private static final String PROPERTY_FILE_NAME = "GHWindowProps.txt";

	/**
	 * Must stay declared before m_properties: instance fields initialise in textual order, and
	 * X_loadProperties reads this field, so swapping them would load from a field that is still
	 * null.
	 */
	private final File m_propertiesFile = X_createPropertiesFile();
	/**
	 * Loaded once, when the singleton is built; later edits to the file on disk are not picked up.
	 */
	private final Properties m_properties = X_loadProperties();

	private ComponentSerialiser() {
		// ensures singleton instance.
	}

	/**
	 * Retrieve singleton instance.
	 *
	 * @return The singleton {@link ComponentSerialiser} instance.
	 */
	public static ComponentSerialiser getInstance() {
		return m_instance;
	}

	/**
	 * Creates a property key from the given parts. The generated key uses the '.'
	 * character to concatenate the given parts.
	 *
	 * @param parts
	 *            The key parts to concatenate.
	 * @return The generated key.
	 */
	public static String createPropertyKey(String ... parts) {

		// A dot goes only between neighbouring parts, so ("editor", "main") gives "editor.main", a
		// single part is returned as is and no parts give an empty key.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < parts.length; ++i) {
			b.append(parts[i]);
			if ((i + 1) < parts.length) {
				b.append('.');
			}
		}
		return b.toString();
	}

	/**
	 * Retrieves the property assigned to the given key.
	 *
	 * @param key
	 *            The key in question.
	 * @return The assigned property -- null if no such property exists.
	 */
	public String getProperty(String key) {
		return m_properties.getProperty(key);
	}

	/**
	 * Sets the given property with the given key.
	 *
	 * @param key
	 *            The key to assign the property from.
	 * @param value
	 *            The property to assign.
	 */
	public void setProperty(String key, String value) {

		// Nulls are dropped silently because the underlying Properties table, a Hashtable, rejects
		// null keys and values.
		if (key == null || value == null) {
			return;
		}
		m_properties.setProperty(key, value);
	}

	/**
	 * Removes a property from the serialisation data.
	 *
	 * @param key The key of the property to remove.
	 */
	public void removeProperty(String key) {
		m_properties.remove(key);
	}

	/**
	 * Injects all serialised data from the discovered {@link SerialisableComponentGroup}
	 * instance(s) in the component hierarchy.
	 *
	 * @param props
	 *            The property wrapper to use.
	 */
	public void restoreContent(ComponentProperties props) {
		// Every group found reads the same key, so nested groups in one tree all receive identical
		// state.
		X_walkComponentHierarchy(props.getComponent(), new RestoreContentHander(props));
	}

	/**
	 * Serialises all data from the discovered {@link SerialisableComponentGroup}
	 * instance(s) in the component hierarchy.
	 *
	 * @param props
	 *            The property wrapper to use.
	 */
	public void serialiseContent(ComponentProperties props) {
		// All groups found write to the same key, so when a tree holds several groups the one
		// visited last in depth-first order wins.
		X_walkComponentHierarchy(props.getComponent(), new SerialiseContentHandler(props));
	}

	/**
	 * Writes all serialised data to disk.
	 *
	 * @return true if the write succeeds, false otherwise.
	 */
	public synchronized boolean writeToFile() {

		try {
			// Clears any read-only flag first, ignoring the result; store then writes every entry
			// with the file's absolute path as the header comment, replacing the old contents.
			m_propertiesFile.setWritable(true);
			FileOutputStream out = new FileOutputStream(m_propertiesFile);
			m_properties.store(out, m_propertiesFile.getAbsolutePath());
			out.flush();
			out.close();
		} catch (Exception e) {
			// best effort -- failure is reported through the return value.
			return false;
		}
		return true;
	}

	// walks the component hierarchy and triggers the given handler when discovering
	// a Serialisable component.
	private void X_walkComponentHierarchy(Component component, ContentHandler h) {

		// Checked before the Container test so a group is handled before its children, and a group
		// that is also a container still has its children searched.
		if (component instanceof SerialisableComponentGroup) {
			h.onComponentFound((SerialisableComponentGroup) component);
		}
		if (component instanceof Container) {

			Container cont = (Container) component;
			for (int i = 0; i < cont.getComponentCount(); ++i) {
				X_walkComponentHierarchy(cont.getComponent(i), h);
			}
		}
	}

	// loads the stored properties.
	private Properties X_loadProperties() {

		// If the file is missing or unreadable, a warning is logged and an empty table is
		// returned, so lookups simply yield null.
		Properties ret = new Properties();
		try {
			FileInputStream s = new FileInputStream(m_propertiesFile);
			ret.load(s);
			s.close();
		} catch (IOException e) {
			// not fatal -- log and continue with empty properties.
			LoggerFactory.getLogger(ComponentSerialiser.class.getName()).log(Level.WARNING, e, "Could not load editor states.", new Object[0]);
		}

		return ret;
	}

	// creates the properties file serialised data will be stored inside.
	private File X_createPropertiesFile() {

		File ret = new File(GeneralUtils.getProfilePath(), PROPERTY_FILE_NAME);
		// An empty file is created when absent; a failure is only logged and the File is still
		// returned, leaving writeToFile to report later errors.
		if (!ret.exists()) {
			try {
				ret.createNewFile();
			} catch (IOException e) {
				LoggerFactory.getLogger(ComponentSerialiser.class.getName()).log(Level.WARNING, e, new StringBuilder().append("Could not create '").append(ret.getAbsolutePath()).append("'.").toString(), new Object[0]);
			}
		}
		return ret;
	}

	// used during hierarchy walking to communicate a discovered instance.
	private interface ContentHandler {

		void onComponentFound(SerialisableComponentGroup c);
	}

	// used to inject all discovered components with their serialised data.
	private final class RestoreContentHander implements ContentHandler {

		private final String m_key;
		private final boolean m_isPerInstance;

		private RestoreContentHander(ComponentProperties props) {
			m_key = createPropertyKey(props.getKeyParts());
			m_isPerInstance = props.isPerInstance();
		}

		@Override
		public void onComponentFound(SerialisableComponentGroup c) {

			// May be null when nothing was stored yet; the group receives that null as is.
			String state = getProperty(m_key);
			c.restoreInternalState(state, m_isPerInstance);
		}
	}

	// used to serialise all discovered components with their serialised data.
	private final class SerialiseContentHandler implements ContentHandler {

		private final String m_key;
		private final boolean m_isPerInstance;

		public SerialiseContentHandler(ComponentProperties props) {
			m_key = createPropertyKey(props.getKeyParts());
			m_isPerInstance = props.isPerInstance();
		}

		@Override
		public void onComponentFound(SerialisableComponentGroup c) {

			// A null result is dropped by setProperty, leaving any earlier value under the key in
			// place.
			String state = c.serialiseInternalState(m_isPerInstance);
			setProperty(m_key, state);
		}
	}

}
