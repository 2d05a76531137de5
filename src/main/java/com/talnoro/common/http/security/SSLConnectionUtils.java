/*
 * Builds SSLContext objects for a fixed set of protocol names and provides a trust manager whose
 * checks accept every certificate chain. createSSLContext looks the protocol up, initializes the
 * context with the given trust manager, and then creates and closes an unconnected socket as a
 * probe. A failure at any of these steps is logged at debug level and returned as null instead of
 * thrown, so callers test for null to learn whether a protocol works here.
 */
package com.talnoro.common.http.security;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLConnectionUtils {

	/** The valid algorithms */
	public enum SSLAlgorithm {
		/**
		 * Each constant carries the exact protocol name handed to SSLContext.getInstance, which
		 * for TLS12 differs from the constant's own name.
		 */
		SSL_TLS("SSL_TLS"), TLS("TLS"), TLS12("TLSv1.2"), SSL("SSL");

		private final String algorithm;

		private SSLAlgorithm(final String algorithm) {
			this.algorithm = algorithm;
		}
	}

	/** Logger */
	private static final Logger logger = LoggerFactory.getLogger(SSLConnectionUtils.class.getName());

	/** An all-trusting TrustManager */
	public static final TrustManager ALL_TRUSTING = new X509TrustManager() {
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		@Override
		public void checkServerTrusted(final X509Certificate[] certs, final String authType) {
		}

		@Override
		public void checkClientTrusted(final X509Certificate[] certs, final String authType) {
		}
	};

	/** An array of all-trusting TrustManagers */
	public static final TrustManager[] ALL_TRUSTING_ARRAY = {ALL_TRUSTING};
	
	/**
	 * Create an SSL Context using the chosen algorithms and trust manager.
	 *
	 * @param algorithm
	 * @param trustManager
	 * @return the SSLContext
	 */
	public static SSLContext createSSLContext(final SSLAlgorithm algorithm, final TrustManager trustManager) {
		SSLContext context;
		try {
			context = SSLContext.getInstance(algorithm.algorithm);
		} catch (final NoSuchAlgorithmException e) {
			logger.log(Level.DEBUG, e, "No such algorithm");
			return null;
		}
		try {
			// Null key managers and a null random source leave those to the JSSE defaults.
			context.init(null, new TrustManager[] { trustManager }, null);
		} catch (final KeyManagementException e) {
			logger.log(Level.DEBUG, e, "Key management exception");
			return null;
		}
		try {
			// The probe socket is closed at once; it only checks that the context's socket factory
			// can be used.
			final Socket s = context.getSocketFactory().createSocket();
			s.close();
		} catch (final IOException e) {
			logger.log(Level.DEBUG, e, "IO Exception creating socket");
			return null;
		} catch (final IllegalArgumentException e) {
			logger.log(Level.DEBUG, e, "IllegalArgumentException creating socket");
			return null;
		}
		return context;
	}
}
