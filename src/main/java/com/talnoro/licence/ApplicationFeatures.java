/*
 * Reads runtime switches from system properties and from the install layout of the common plugin
 * bundle.
 */
package com.talnoro.licence;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ApplicationFeatures {
	public static boolean isBetaVersion() {
		// Any value other than exactly "false" turns the flag on, including an empty value; an
		// unset property counts as off.
		return ! "false".equals(System.getProperty("greenhat.beta", "false"));  //$NON-NLS-1$//$NON-NLS-2$
	}

	public static boolean isFIX5Available() {
		return ! "false".equals(System.getProperty("fix5.support.beta", "false"));  //$NON-NLS-1$//$NON-NLS-2$
	}

	public static boolean isDebugMode() {
		Bundle bundle = Platform.getBundle("com.talnoro.common"); //$NON-NLS-1$
		URL pluginXml = bundle.getEntry("plugin.xml"); //$NON-NLS-1$
		URL externalForm = null;
		try {
			externalForm = FileLocator.resolve(pluginXml);
		} catch (IOException e) {
			LoggerFactory.getLogger(ApplicationFeatures.class).log(Level.ERROR, e, null);
			return false;
		}
		
		// Debug mode is reported only when plugin.xml resolves to a path that exists as a file on
		// disk. A resolve failure is logged and counts as off.
		if (externalForm != null && new File(externalForm.getPath()).exists()) {
			return true;
		}
		
		return false;
	}
}
