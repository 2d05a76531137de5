/*
 * Connects through a caller-supplied Connector, trying SSL_TLS, TLS, TLSv1.2 and SSL in that order
 * and stopping at the first attempt that does not fail. For each attempt, tryConnect builds a
 * context from the platform's default trust managers. It installs that context as the JVM default
 * and as the HttpsURLConnection socket factory, then calls doConnect. Only handshake and
 * key-management failures move on to the next protocol. Any other exception from the connector
 * ends the whole call.
 */
package com.talnoro.common.http;

import com.talnoro.utils.PairValue;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLConnector<T> {

    private static final Logger logger = LoggerFactory.getLogger(SSLConnector.class.getName());

    /**
     * doConnect may run up to four times, once per protocol. Each run must open a new connection
     * that picks up the process-wide SSL defaults installed just before it.
     */
    public interface Connector<T> {

      /**
       * @return the result of the connect (usually a URLConnection)
       * @throws SSLHandshakeException
       * @throws Exception
       */
      T doConnect() throws SSLHandshakeException, Exception;
    }

    /**
     * Try to connect with increasingly weak negotiation (TLS, SSL) until a connection attempt succeeds
     * or the failure list is exhausted.
     *
     * @param connector performs the actual connection to the server.
     * @return the result from the connect method of the supplied connector.
     * @throws Exception
     */
    public T attemptConnect(Connector<T> connector) throws Exception {

        // The first value tells whether doConnect returned normally. The second is whatever it
        // returned, which may itself be null.
        PairValue<Boolean, T> attemptResult;
        Boolean isConnected;

        logger.log(Level.DEBUG, "trying SSL_TLS");
        attemptResult = tryConnect(connector, SSLConnectionUtils.SSLAlgorithm.SSL_TLS);
        isConnected = attemptResult.getFirst();
        if (isConnected) {
            return attemptResult.getSecond();
        }

        logger.log(Level.DEBUG, "Failed to negotiate SSL_TLS, trying TLS");
        attemptResult = tryConnect(connector, SSLConnectionUtils.SSLAlgorithm.TLS);
        isConnected = attemptResult.getFirst();
        if (isConnected) {
            return attemptResult.getSecond();
        }

        logger.log(Level.DEBUG, "Failed to negotiate TLS, trying TLS1.2");
        attemptResult = tryConnect(connector, SSLConnectionUtils.SSLAlgorithm.TLS12);
        isConnected = attemptResult.getFirst();
        if (isConnected) {
            return attemptResult.getSecond();
        }

        logger.log(Level.DEBUG, "Failed to negotiate TLS1.2, trying SSL");
        attemptResult = tryConnect(connector, SSLConnectionUtils.SSLAlgorithm.SSL);
        isConnected = attemptResult.getFirst();
        if (isConnected) {
            return attemptResult.getSecond();
        }

        logger.log(Level.ERROR, "Failed to negotiate any SSL connection");
        // Reached only when all four protocols ended in a handshake or key-management failure.
        throw new SSLNegotiationFailedException();
    }

    private PairValue<Boolean, T> tryConnect(Connector<T> connector, SSLConnectionUtils.SSLAlgorithm algorithm) throws Exception {
      T result = null;
      boolean connected = false;

      // The default SSL context is global, so hold it from setting it until the connect is done
      synchronized (SSLConnector.class) {
      // The class lock is held from installing the defaults until doConnect returns, so attempts
      // made through this class cannot swap the global defaults under each other. Other code can
      // still change them. The context set here stays the default after this method returns.
      try {
              setSSLContext(algorithm);

              try {
                  result = connector.doConnect();
                  connected = true;
              } catch (SSLHandshakeException e) {
                  logger.log(Level.DEBUG, e, "Failed SSL Handshake");
              }
          } catch (KeyManagementException e) {
              logger.log(Level.DEBUG, e, "Key management exception");
          }
      }
      return PairValue.of(connected, result);
    }

    private void setSSLContext(SSLConnectionUtils.SSLAlgorithm algorithm) throws KeyManagementException {

        TrustManager[] trustManagers = defaultTrustManagers();
        // Only the first default trust manager is used to probe that the protocol works. The full
        // array is installed by the init call below.
        SSLContext sslCtx = SSLConnectionUtils.createSSLContext(algorithm, trustManagers[0]);
        // algorithm not available here, let the caller move on to the next one
        if (sslCtx == null) {
            throw new KeyManagementException("Unable to create SSL context");
        }
        sslCtx.init(null, trustManagers, new SecureRandom());

        // Both settings are process-wide and affect later connections anywhere in the JVM that use
        // the defaults.
        SSLContext.setDefault(sslCtx);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslCtx.getSocketFactory());
    }

    private static TrustManager[] defaultTrustManagers() throws KeyManagementException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the JRE's default trust store.
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            if (trustManagers == null || trustManagers.length == 0) {
                throw new KeyManagementException("No trust managers available");
            }
            return trustManagers;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Wrapping these as KeyManagementException makes tryConnect log them and move on to
            // the next protocol rather than abort.
            throw new KeyManagementException("Unable to load trust managers", e);
        }
    }
}
