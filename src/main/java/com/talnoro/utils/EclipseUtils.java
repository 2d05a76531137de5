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
	 * @return the operating system as {@link Platform#getOS()} names it; outside Eclipse, where
	 *         Platform can't tell, worked out from the os.name system property
	 */
	public static String getOS() {
		if (Platform.isRunning()) {
			return Platform.getOS();
		}
		String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (name.startsWith("windows")) {
			return Platform.OS_WIN32;
		}
		if (name.startsWith("mac")) {
			return Platform.OS_MACOSX;
		}
		if (name.startsWith("linux")) {
			return Platform.OS_LINUX;
		}
		return Platform.OS_UNKNOWN;
	}
}
