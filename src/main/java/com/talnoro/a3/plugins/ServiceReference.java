package com.talnoro.a3.plugins;

import org.osgi.framework.BundleContext;

/**
 * A service that a plug-in has registered, fetched when it is asked for.
 *
 * @param <T> the type under which the service is registered
 */
public class ServiceReference<T> {
	private final BundleContext m_context;
	private final org.osgi.framework.ServiceReference<T> m_reference;

	ServiceReference(BundleContext context, org.osgi.framework.ServiceReference<T> reference) {
		m_context = context;
		m_reference = reference;
	}

	/**
	 * @return the service object, or null when it is no longer registered
	 */
	public T getService() {
		return m_context.getService(m_reference);
	}

	/**
	 * @return the registering plug-in's name and the service's id
	 */
	public String getUniqueIdentifier() {
		return m_reference.getBundle().getSymbolicName() + "#" + m_reference.getProperty("service.id");
	}
}
