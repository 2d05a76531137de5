/*
 * Loads the contributed path-prefix to plug-in-id mappings once into a static list and answers
 * lookups by prefix; the first lookup loads the list.
 */
package com.talnoro.utils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A static registry providing access to the contributed path to plugin id mappings
 */
public class PathToPluginRegistry {

	private static ArrayList<PathToPluginMapping> s_pathToPluginMappings = null;

	/**
	 * Load the mappings
	 */
	public static synchronized void load() {
	    // Later calls return at once, so the list is built only once, and the synchronized method
	    // keeps two threads from building it together.
	    if ( s_pathToPluginMappings != null ) {
	        return;
	    }

		s_pathToPluginMappings = new ArrayList<PathToPluginMapping>();

		// pull in the contributed mappings
		final IConfigurationElement[] extensions = EclipseUtils.getConfigurationElementsFor( "com.talnoro.common.pathToPluginMappings" ); //$NON-NLS-1$
	 	for (final IConfigurationElement element : extensions) {
	 		// A contribution that fails to build is printed and skipped, so the rest still load.
	 		try {
	 			final PathToPluginMapping ptpm = new PathToPluginMapping( element );
				s_pathToPluginMappings.add( ptpm );
			} catch (final Throwable exception) {
				exception.printStackTrace();
			}
	 	}
	}

	/**
	 * If more than one plugin id has been registered for the path, then the first one
	 * encountered in the list of plug-ins is chosen.
	 *
	 * @param path the path to match
	 * @return the first matching plug-in id.
	 */
	public static String findPluginId( String path ) {
		load();
		if ( org.apache.commons.lang.StringUtils.isBlank( path )) {
			return null;
		}

		// Prefix match in contribution order: if "/a" is registered before "/a/b", then "/a/b/c"
		// maps to the plug-in of "/a". When nothing matches, a message is printed and null is
		// returned.
		for ( final PathToPluginMapping map : s_pathToPluginMappings ) {
			if ( path.startsWith( map.getPath() )) {
				return map.getPluginId();
			}
		}

		System.err.println( "The path " + path + " doesn't have a plug-in mapping." ); //$NON-NLS-1$ //$NON-NLS-2$
		return null;
	}
}
