package com.talnoro.appfactory.jmx;

import com.talnoro.lang.ThrowingFunction;

import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Reads the attributes and calls the operations of one MBean of an agent over JMX. The URL template's {HOST} and
 * {PORT} are filled in; each call connects, does its work and closes the connection.
 */
public abstract class JMXAPI {

	private final String url;
	private final String objectName;

	protected JMXAPI(String urlTemplate, String objectName, String host, int port) {
		this.url = urlTemplate.replace("{HOST}", host).replace("{PORT}", String.valueOf(port));
		this.objectName = objectName;
	}

	public <T> T getAttributeValue(Class<T> type, String attribute) throws JMXException {
		return type.cast(call(connection -> connection.getAttribute(new ObjectName(objectName), attribute)));
	}

	public <T> T executeMethod(Class<T> type, String operation, Object... args) throws JMXException {
		return type.cast(executeMethod(operation, args));
	}

	/**
	 * Calls the operation whose parameters are of the arguments' classes.
	 */
	public Object executeMethod(String operation, Object... args) throws JMXException {
		String[] signature = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			signature[i] = args[i].getClass().getName();
		}
		return call(connection -> connection.invoke(new ObjectName(objectName), operation, args, signature));
	}

	private Object call(ThrowingFunction<MBeanServerConnection, Object, Exception> action) throws JMXException {
		JMXConnector connector;
		try {
			connector = JMXConnectorFactory.connect(new JMXServiceURL(url));
		} catch (IOException e) {
			throw new JMXConnectionException("Unable to connect to " + url, e);
		}
		try {
			return action.apply(connector.getMBeanServerConnection());
		} catch (IOException e) {
			throw new JMXConnectionException("Connection to " + url + " lost", e);
		} catch (Exception e) {
			throw new RemoteActionFailedException(objectName + " failed: " + e.getMessage(), e);
		} finally {
			try {
				connector.close();
			} catch (IOException e) {
				// the call's result stands
			}
		}
	}
}
