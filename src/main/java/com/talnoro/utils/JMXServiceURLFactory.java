package com.talnoro.utils;

import java.net.MalformedURLException;

import javax.management.remote.JMXServiceURL;

/**
 * A factory to obtain a (RMI based) JMXServiceURL from different user input
 * formats.<br/>
 * The common use case would be to have the user just enter the host:port
 * information and have the factory then create a valid RMI based URL from that
 * (see the resulting URL in {@link #DEFAULT_RMI_BASE}).<br/>
 * If the user uses a fully qualified URL, the supplied value is just passed on
 * to {@link JMXServiceURL}.<br/>
 * If the service type is not supplied, {@link #DEFAULT_SERVICE} is appended.
 *
 */
public class JMXServiceURLFactory {

	private static final String PROTOCOL_START = "service:jmx:"; //$NON-NLS-1$
	private static final String DEFAULT_RMI_BASE = "service:jmx:rmi:///jndi/rmi://"; //$NON-NLS-1$
	private static final String DEFAULT_SERVICE = "jmxrmi"; //$NON-NLS-1$

	/**
	 * See also {@link JMXServiceURLFactory}.
	 *
	 * @param url
	 *            the url from which to create the resulting
	 *            {@link JMXServiceURL}.
	 * @return a fully qualified JMXServiceURL
	 * @throws MalformedURLException
	 *             if the resulting fully qualified url is not a valid
	 *             {@link JMXServiceURL}.
	 */
	public static JMXServiceURL create(String url) throws MalformedURLException {

		String completeURL = url;
		if (!isFullURL(completeURL)) {
			completeURL = DEFAULT_RMI_BASE + url;
			if (!url.contains("/")) { //$NON-NLS-1$
				completeURL += "/" + DEFAULT_SERVICE; //$NON-NLS-1$
			}
		}

		return new JMXServiceURL(completeURL);
	}

	private static boolean isFullURL(String url) {
		if (url.length() <= PROTOCOL_START.length()) {
			return false;
		}
		if (url.substring(0, PROTOCOL_START.length()).equalsIgnoreCase(PROTOCOL_START)) {
			return true;
		}

		return false;
	}
}
