package com.talnoro.common.http.security;

import static com.talnoro.common.http.security.SSLConnectionUtils.createSSLContext;

import com.talnoro.common.http.security.SSLConnectionUtils.SSLAlgorithm;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * A SecureProtocolSocketFactory which allows the caller to set a specific SSL
 * Algorithm and TrustManager.
 */
 public class CustomSecureProtocolSocketFactory implements SecureProtocolSocketFactory {

	/** Logger */
	private static final Logger logger = LoggerFactory.getLogger(CustomSecureProtocolSocketFactory.class);

	/** Preferred Algorithm */
	private static final SSLAlgorithm DEFAULT_ALGORITHM = SSLAlgorithm.TLS12;
	private SSLAlgorithm chosenAlgorithm = DEFAULT_ALGORITHM;

	public SSLAlgorithm getAlgorithm() {
		return chosenAlgorithm;
	}

	public void setAlgorithm(final SSLAlgorithm algorithm) {
		if (algorithm != null) {
			chosenAlgorithm = algorithm;
		} else {
			logger.log(Level.DEBUG, "SSL Algorithm cannot be null");
		}
	}

	/** Trust Manager */
	private TrustManager tm = defaultTrustManager();

	/**
	 * @return the platform's default X509 TrustManager, or null if it could not
	 *         be obtained.
	 */
	private static TrustManager defaultTrustManager() {
		try {
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (final TrustManager candidate : tmf.getTrustManagers()) {
				if (candidate instanceof X509TrustManager) {
					return candidate;
				}
			}
		} catch (final NoSuchAlgorithmException | KeyStoreException e) {
			logger.log(Level.DEBUG, e, "Unable to obtain default TrustManager");
		}
		return null;
	}

	/**
	 * Default constructor using TLSv1.2 and the platform's default TrustManager
	 */
	public CustomSecureProtocolSocketFactory() {
	}

	/**
	 * Constructor choosing and algorithm and a TrustManager. If either parameter
	 * is null then a default is used.
	 *
	 * @param algorithm
	 * @param customTrustManager
	 */
	public CustomSecureProtocolSocketFactory(final SSLAlgorithm algorithm, final TrustManager customTrustManager) {
		if (algorithm != null) {
			chosenAlgorithm = algorithm;
		}
		if (customTrustManager != null) {
			tm = customTrustManager;
		}
	}


	@Override
	public Socket createSocket(final String host, final int port, final InetAddress localAddress, final int localPort)
			throws IOException, UnknownHostException {
		final SSLSocketFactory sf = getSSLSocketFactory();
		if (sf != null) {
			return sf.createSocket(host, port, localAddress, localPort);
		} else {
			return null;
		}
	}

	@Override
	public Socket createSocket(final String host, final int port, final InetAddress localAddress, final int localPort,
			final HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
		final SSLSocketFactory sf = getSSLSocketFactory();
		if (sf != null) {
			Socket s = null;
			final int timeout = params.getConnectionTimeout();
			if (timeout == 0) {
				s = sf.createSocket(host, port, localAddress, localPort);
			} else {
				s = sf.createSocket();
				final SocketAddress localaddr = new InetSocketAddress(localAddress, localPort);
				final SocketAddress remoteaddr = new InetSocketAddress(host, port);
				s.bind(localaddr);
				s.connect(remoteaddr, timeout);
			}
			return s;
		} else {
			return null;
		}
	}

	@Override
	public Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
		final SSLSocketFactory sf = getSSLSocketFactory();
		if (sf != null) {
			return sf.createSocket(host, port);
		} else {
			return null;
		}
	}

	@Override
	public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
			throws IOException, UnknownHostException {
		final SSLSocketFactory sf = getSSLSocketFactory();
		if (sf != null) {
			return sf.createSocket(socket, host, port, autoClose);
		} else {
			return null;
		}
	}

	/**
	 * @return The {@link SSLSocketFactory} for the chosen algorithm and trust
	 *         manager, or null if it could not be created.
	 */
	private SSLSocketFactory getSSLSocketFactory() {

		// Create the context object
		final SSLContext sslCtx = createSSLContext(chosenAlgorithm, tm);
		if (sslCtx == null) {
			return null;
		}

		// Initialise
		try {
			sslCtx.init(null, tm == null ? null : new TrustManager[] { tm }, new SecureRandom());
		} catch (final KeyManagementException e) {
			logger.log(Level.DEBUG, e, "Key management exception");
			return null;
		}

		return sslCtx.getSocketFactory();
	}
}
