/*
 * Contract for an HTTP client built on the Apache HttpClient 5 classic API. Callers set the
 * connection and socket timeouts, then execute sends one request and returns a
 * CloseableHttpResponse. The caller chooses the method, URL, protocol version, headers, body and
 * whether redirects are followed.
 */
package com.talnoro.utils.http;

import com.talnoro.utils.throwable.GHException;
import com.ibm.rational.rit.spi.common.util.Log;

import java.io.IOException;
import java.util.Map;

import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;

public interface ApacheHttpClient {
	
	/**
	 * The HTTP protocol version to use
	 */	
	public enum HttpProtocolVersion{
		Http_0_9, Http_1_0, Http_1_1
	}

	/**
	 * Set the connection timeout
	 * 
	 * @param connectionTimeout
	 *			in milli seconds
	 */
	public void setConnectionTimeout(int connectionTimeout);
	
	/**
	 * Set the socket timeout
	 * 
	 * @param socketTimeout
	 * 			in milli seconds
	 */
	public void setSocketTimeout(int socketTimeout);	

	/**
	 * Send a request to a URL
	 * 
	 * @param method
	 *           The method used to transmit this request
	 * @param url
	 *           The URL to use
	 * @param version
	 *           The HTTP protocol version to use
	 * @param headers
	 *           A map of name-value pairs, representing headers
	 * @param body
	 *           Content to transmit as the HTTP body
	 * @param followRedirects
	 *          If true, we should follow redirects; if false, we should deliver the HTTP
	 *          response code to the client
	 * @param logger
	 *          The logger to use when recording progress information
	 * @return
	 *          Response
	 * @throws IOException
	 */
	public CloseableHttpResponse execute(HTTPMethod method, String url, HttpProtocolVersion version, Map<String, String> headers, Object body, boolean followRedirects, Log logger) throws GHException, IOException;

}
