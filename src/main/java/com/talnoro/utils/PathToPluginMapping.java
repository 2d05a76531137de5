/*
 * Holds the path and plug-in id read from one configuration element of the path-to-plug-in
 * extension point; both are fixed once constructed.
 */
package com.talnoro.utils;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Struct class for the pathToPluginMappings extension point
 */
public class PathToPluginMapping {
	private final static String PLUGIN_ID_ATTRIBUTE 	= "pluginId"; //$NON-NLS-1$
	private final static String PATH_ATTRIBUTE 			= "path"; 	  //$NON-NLS-1$
	private final String path;
	private final String pluginId;

	public PathToPluginMapping(IConfigurationElement element) {
		path  		= element.getAttribute( PATH_ATTRIBUTE );
		pluginId 	= element.getAttribute( PLUGIN_ID_ATTRIBUTE );
	}

    public String getPath() {
        return path;
    }



    public String getPluginId() {
        return pluginId;
    }

}
