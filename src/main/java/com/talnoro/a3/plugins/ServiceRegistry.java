package com.talnoro.a3.plugins;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * The services that plug-ins register in the OSGi framework. Outside a framework no plug-in runs,
 * and every lookup answers an empty list.
 */
public final class ServiceRegistry {

	private ServiceRegistry() {
	}

	/**
	 * @return the services registered under the type; empty, never null, when there are none or no
	 *         framework runs
	 */
	public static <T> List<ServiceReference<T>> getServiceReferences(Class<T> type) {
		List<ServiceReference<T>> references = new ArrayList<ServiceReference<T>>();
		Bundle bundle = FrameworkUtil.getBundle(ServiceRegistry.class);
		BundleContext context = bundle == null ? null : bundle.getBundleContext();
		if (context == null) {
			return references;
		}
		try {
			for (org.osgi.framework.ServiceReference<T> reference : context.getServiceReferences(type, null)) {
				references.add(new ServiceReference<T>(context, reference));
			}
		} catch (InvalidSyntaxException e) {
			// no filter is passed, so the syntax can't be wrong
		}
		return references;
	}
}
