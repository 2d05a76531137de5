package com.talnoro.utils;

import java.net.URL;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Access to the Eclipse extension registry and plug-in resources, which also works outside
 * Eclipse: there, no extension is contributed and resources come from the class path.
 */
public final class EclipseUtils {

	private static final IConfigurationElement[] NO_ELEMENTS = new IConfigurationElement[0];

	private EclipseUtils() {
	}

	/**
	 * @return the elements contributed to the extension point; an empty array, never null, when
	 *         there is no extension registry
	 */
	public static IConfigurationElement[] getConfigurationElementsFor(String extensionPointId) {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null) {
			return NO_ELEMENTS;
		}
		return registry.getConfigurationElementsFor(extensionPointId);
	}

	/**
	 * @return the URL of the resource at path in the plug-in, or on the class path when the plug-in
	 *         isn't loaded; null when it is found in neither
	 */
	public static URL findURL(String pluginId, String path) {
		Bundle bundle = Platform.isRunning() ? Platform.getBundle(pluginId) : null;
		if (bundle != null) {
			URL url = FileLocator.find(bundle, new Path(path), null);
			if (url != null) {
				return url;
			}
		}
		String resource = path.startsWith("/") ? path.substring(1) : path;
		return EclipseUtils.class.getClassLoader().getResource(resource);
	}

	/**
	 * @return the operating system as Platform names it (Platform.OS_*); outside Eclipse, the one
	 *         that the os.name system property names
	 */
	public static String getOS() {
		if (Platform.isRunning()) {
			return Platform.getOS();
		}
		String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT); //$NON-NLS-1$ //$NON-NLS-2$
		if (name.startsWith("mac")) { //$NON-NLS-1$
			return Platform.OS_MACOSX;
		} else if (name.startsWith("win")) { //$NON-NLS-1$
			return Platform.OS_WIN32;
		} else if (name.startsWith("linux")) { //$NON-NLS-1$
			return Platform.OS_LINUX;
		} else if (name.startsWith("aix")) { //$NON-NLS-1$
			return Platform.OS_AIX;
		} else if (name.startsWith("sunos") || name.startsWith("solaris")) { //$NON-NLS-1$ //$NON-NLS-2$
			return Platform.OS_SOLARIS;
		}
		return Platform.OS_UNKNOWN;
	}
}
