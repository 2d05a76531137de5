/*
 * Builds an SSLContext for one named protocol and checks that it can make a socket before handing
 * it back. Any failure returns null instead of throwing. SSLConnector steps through the
 * SSLAlgorithm constants in turn.
 */
package com.talnoro.common.http;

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

  /**
   * Each constant holds the protocol name passed to SSLContext.getInstance. A name the running
   * provider does not support makes createSSLContext return null.
   */
  public enum SSLAlgorithm {
      SSL_TLS("SSL_TLS")
,     TLS("TLS")
,     TLS12("TLSv1.2")
,     SSL("SSL");

      private final String algorithm;

      SSLAlgorithm(String algorithm) {
          this.algorithm = algorithm;
      }
  }

  private static final Logger logger = LoggerFactory.getLogger(SSLConnectionUtils.class.getName());

  public static final TrustManager ALL_TRUSTING = new X509TrustManager() {
      @Override
      public X509Certificate[] getAcceptedIssuers() {
          return null;
      }

      @Override
      public void checkClientTrusted(X509Certificate[] certs, String authType) {}

      @Override
      public void checkServerTrusted(X509Certificate[] certs, String authType) {}
      };

  public static final TrustManager[] ALL_TRUSTING_ARRAY = new TrustManager[] { ALL_TRUSTING };

  /**
   * Unknown protocol, failed initialisation or a failed probe socket are logged at DEBUG only and
   * give null, so callers must check for null.
   */
  public static SSLContext createSSLContext(SSLAlgorithm algorithm, TrustManager trustManager) {
      SSLContext context;

      try {
          context = SSLContext.getInstance(algorithm.algorithm);

      } catch (NoSuchAlgorithmException e) {
          logger.log(Level.DEBUG, e, "No such algorithm");
          return null;
      }

      try {
          // Null key managers and a null random source let the provider use its defaults.
          context.init(null, new TrustManager[] { trustManager }, null);
      } catch (KeyManagementException e) {
          logger.log(Level.DEBUG, e, "Key management exception");
          return null;
      }

      try {
          // Creating and closing an unconnected socket cheaply proves that this context's socket
          // factory works, with no network traffic.
          Socket s = context.getSocketFactory().createSocket();
          s.close();

      } catch (IOException e) {
          logger.log(Level.DEBUG, e, "IO Exception creating socket");
          return null;
      } catch (IllegalArgumentException e) {
          logger.log(Level.DEBUG, e, "IllegalArgumentException creating socket");
          return null;
      }
      return context;
  }

}
