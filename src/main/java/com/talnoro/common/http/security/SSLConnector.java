package com.talnoro.common.http.security;

import com.talnoro.common.http.security.SSLConnectionUtils.SSLAlgorithm;
import com.talnoro.utils.PairValue;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.security.KeyManagementException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.httpclient.protocol.Protocol;

/**
 * A class for negotiating an SSL connection.
 *
 * The class tries to create a connection as efficiently as possible depending
 * on the provided SSL algorithms list.
 *
 * If given a new SSL Algorithms list (i.e. an external SSL preference source)
 * then it will use that allowing for further configuration.
 *
 * If no list is supplied, the connector will attempt to negotiate using a
 * sensible default order from strongest to weakest.
 *
 * In both cases, the list of algorithms is exhausted from first to last.
 *
 * @param <T>
 *            The type of client connection (e.g. <code>HttpMethod</code>)
 */
public class SSLConnector<T> {

	/** Logger */
	private static final Logger logger = LoggerFactory.getLogger(SSLConnector.class.getName());

	/**
	 * An interface for connectors. This could be as simple as a class
	 * implementing it and calling of of the connection methods.
	 * <p>
	 * The class MUST throw the following exceptions from the Java Security API
	 * as these are the only ones which are handled internally to this
	 * connector. All others are re-thrown at the earliest possible point.
	 * <ul>
	 * <li>javax.net.ssl.SSLHandshakeException
	 * <li>java.security.KeyManagementException
	 * </ul>
	 *
	 * @param <T>
	 *            the type of thing to try to contact
	 */
	public interface Connector<T> {
		T tryHTTPGET() throws SSLHandshakeException, Exception;
	}

	/** The default list of algorithms in order of strength */
	private final List<SSLAlgorithm> DEFAULT_ALGORITHMS = Arrays.asList(SSLAlgorithm.TLS12, SSLAlgorithm.TLS,
			SSLAlgorithm.SSL_TLS, SSLAlgorithm.SSL);
	/** The initial Algorithms */
	private List<SSLAlgorithm> algorithms = DEFAULT_ALGORITHMS;

	/** The preferred SSL Socket Factory */
	private CustomSecureProtocolSocketFactory protocolSF = new CustomSecureProtocolSocketFactory();

	public SSLConnector() {
	}

	public SSLConnector(final List<SSLAlgorithm> preferredAlgorithms) {
		if (preferredAlgorithms != null) {
			algorithms = preferredAlgorithms;
		}
	}

	/**
	 * Attempts to connect with each of the configured SSL algorithms in turn.
	 *
	 * @throws Exception
	 *             in all failure cases
	 */
	public T attemptConnect(final Connector<T> connector) throws Exception {

		// The https protocol registration is global, so hold it for the whole attempt
		synchronized (SSLConnector.class) {
		// Register the preferred protocol
		logger.log(Level.DEBUG, "Registering protocol factory");
		final Protocol preferredHTTPS = new Protocol("https", protocolSF, 443);
		Protocol.registerProtocol("https", preferredHTTPS);

		SSLAlgorithm current;
		SSLAlgorithm last = null;

		// Try the algorithms first to last
		for (final Iterator<SSLAlgorithm> iterator = algorithms.iterator(); iterator.hasNext();) {
			current = iterator.next();
			if (last == null) {
				logger.log(Level.DEBUG, "Trying " + current.toString());
			} else {
				logger.log(Level.DEBUG, "Failed to negotiate " + last.toString() + ", trying " + current.toString());
			}
			last = current;

			// Attempt to connect with this algorithm
			final PairValue<Boolean, T> attemptResult = tryConnect(connector, current);
			final Boolean isConnected = attemptResult.getFirst();
			if (isConnected) {
				if (current == SSLAlgorithm.SSL) {
					logger.log(Level.WARNING, "Secure socket is using unsecure algorithm: " + current.toString());
				}
				return attemptResult.getSecond();
			}
		}

		logger.log(Level.ERROR, "Failed to negotiate any SSL connection");
		throw new SSLNegotiationFailedException();
		}
	}

	/**
	 * Try to connect with a particular SSL algorithm.
	 *
	 * @return a pair value of the result type; true for successfully connected,
	 *         false for failed, and the result value
	 * @throws Exception
	 *             on any failure to connect other than a failed handshake or a
	 *             key management problem
	 */
	private PairValue<Boolean, T> tryConnect(final Connector<T> connector, final SSLAlgorithm algorithm)
			throws Exception {

		T result = null;
		boolean connected = false;

		try {
			// Configure the protocol
			protocolSF.setAlgorithm(algorithm);
			// algorithm not available here, let the caller move on to the next one
			if (SSLConnectionUtils.createSSLContext(algorithm, null) == null) {
				throw new KeyManagementException("Unable to create SSL context");
			}

			try {

				// Attempt the request
				result = connector.tryHTTPGET();
				connected = true;

			} catch (final SSLHandshakeException e) {
				logger.log(Level.DEBUG, e, "Failed SSL Handshake");
			}

		} catch (final KeyManagementException e) {
			logger.log(Level.DEBUG, e, "Key management exception");
		}

		return PairValue.of(connected, result);
	}
}
