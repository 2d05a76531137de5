/*
 * Holds one shared map from string id to GuideAccessible, filled during construction from Eclipse
 * extensions and later through add. An add may also file its id under a removal key, compared by
 * identity, so that remove(Object) can drop a whole group of ids in one call. Lookups go by id, or
 * scan all entries for those whose component is a given one. Registering an id again replaces the
 * earlier accessible and logs a warning.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.EclipseUtils;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * The full list of guide GuideAccessibles registered with the application
 * 
 *
 */
public class GuideAccessibleRegistry {

	/**
	 * Created when the class is initialised, so every extension loads at that moment.
	 */
	public static final GuideAccessibleRegistry INSTANCE = new GuideAccessibleRegistry();

	private final Map<String, GuideAccessible> accessibles;
	/**
	 * IdentityHashMap, so two equal but distinct key objects keep separate groups.
	 */
	private final Map<Object, Set<String>> removalKeys;

	GuideAccessibleRegistry() {
		accessibles = new HashMap<>();
		removalKeys = new IdentityHashMap<>();
		loadExtensions();
	}

	private void loadExtensions() {
		// Each element's class attribute is instantiated and handed this registry; a failing
		// extension is logged and the rest still load.
		for (IConfigurationElement element : EclipseUtils.getConfigurationElementsFor( "com.talnoro.interactiveguides.accessibles" ) ) { //$NON-NLS-1$
			try {
				GuideAccessibleExtensions extension = (GuideAccessibleExtensions) element.createExecutableExtension( "class" ); //$NON-NLS-1$
				extension.registerExtensions(this);
			} catch (Throwable e) {
				LoggerFactory.getLogger(this.getClass()).log(Level.ERROR,  e, null);
			}
		}
	}

	/**
	 * Associates the given element label with the specified GuideAccessible
	 * @param id
	 * @param accessible
	 */
	public void add(String id, GuideAccessible accessible) {
		add(id, accessible, null);
	}

	/**
	 * Associates the given element label with the specified GuideAccessible
	 * @param id
	 * @param accessible
	 */
	void add(String id, GuideAccessible accessible, Object removalKey) {
		// A null id or accessible throws before any state changes, so a failed add leaves nothing
		// behind.
		if (accessible == null) throw new IllegalArgumentException("@accessible must be non null.");
		if (id == null) throw new IllegalArgumentException("@id must be non null.");

		// A duplicate id only warns; the put below replaces the old accessible.
		if (isRegistered(id)) {
			LoggerFactory.getLogger(this.getClass()).log(Level.WARNING, MessageFormat.format(GHMessages.GuideAccessibleRegistry_alreadyRegisteredWarning, id));
		}
		accessibles.put(id, accessible);
		LoggerFactory.getLogger(this.getClass()).log(Level.TRACE, MessageFormat.format(GHMessages.GuideAccessibleRegistry_registeredLog, id, accessible));

		// an id belongs to at most one removal group: drop it from any earlier one
		unfile(id);
		// check if there is a removal key specified; if so store it with the relevant id
		if(removalKey!=null) {
			Set<String> ids = removalKeys.get(removalKey);
			if(ids==null) {
				ids = new HashSet<>();
				removalKeys.put(removalKey, ids);
			}
			ids.add(id);
		}
	}

	public boolean isRegistered(String id) {
		return accessibles.containsKey(id);
	}

	/**
	 * @param id GuideAccessible's ID
	 * @return Returns the GuideAccessible interface associated with the component.  If none
	 * is found null is returned.  A call to {@link #isRegistered(String)} should be made first.
	 */
	public GuideAccessible get(String id) {
		return accessibles.get(id);
	}

	/**
	 * Remove a GuideAccessible from the list of accessibles.
	 * @param id GuideAccessible's id
	 * @return Returns the GuideAccessible associated with id.  If none is alread registered
	 * null is returned.
	 */
	public GuideAccessible remove(String id) {
		// An unknown id returns null and is still logged.
		GuideAccessible removed = accessibles.remove(id);
		unfile(id);

		LoggerFactory.getLogger(this.getClass()).log(Level.TRACE, MessageFormat.format(GHMessages.GuideAccessibleRegistry_removedLog, id, removed));
		return removed;
	}

	/**
	 * Removes every id filed under the key through remove(String) and returns a map of id to
	 * removed accessible; an unknown key returns an empty map.
	 */
	public Map<String, GuideAccessible> remove(Object key) {
		Map<String, GuideAccessible> removed = new HashMap<>();
		Set<String> ids = removalKeys.remove(key);
		if(ids != null) {
			for(String id:ids) {
				removed.put(id, remove(id));
			}
			return removed;
		}

		return removed;
	}

	private void unfile(String id) {
		for (Set<String> ids : removalKeys.values()) {
			ids.remove(id);
		}
	}

	public Map<String, GuideAccessible> getRegisteredWithComponent(Component component) {
		Map<String, GuideAccessible> ret = new HashMap<>(); 
		for (Map.Entry<String, GuideAccessible> accessible : accessibles.entrySet()) {
			if(accessible.getValue() instanceof GuideAccessible) {
				JComponent accessibleComp = accessible.getValue().getComponent();
				// Matches by identity and scans every entry, so several ids may be returned for
				// one component and the cost grows with the registry.
				if (component == accessibleComp) {
					ret.put(accessible.getKey(), accessible.getValue());
				} 
			}
		}

		return ret;
	}
}
