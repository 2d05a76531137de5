/*
 * Shared strings for HTTP work: standard header names and tokens, plus keys naming transport,
 * filter, proxy, credential and message-field settings. Everything is static, and only
 * DEFAULT_PORT is not final.
 */
package com.talnoro.utils.http;

import com.talnoro.common.nls.GHMessages;

/**
 * Constants for handling HTTP
 */

public class HTTPConstants {

	/**
	 * Private so the class cannot be instantiated.
	 */
	private HTTPConstants() {
		// This class contains only constants
	}

	public static final String SCHEMA_PROPERTY_URL_RESOURCE = "resource";

	/**
	 * Not final, so any code can reassign it and every later reader sees the new value; it is held
	 * as text, not a number.
	 */
	public static String DEFAULT_PORT = "80";

	public static final String ODATA_VERSION = "OData-Version";

	public static final String ODATA_MAXVERSION = "OData-MaxVersion";

	public static final String TRANSFER_ENCODING = "Transfer-Encoding";

	public static final String CHUNKED_DATA = "chunked";

	public static final String CONTENT_LENGTH = "Content-Length";

	public static final String HEADER_CONTENT_TYPE = "Content-Type";

	public static final String HEADER_ACCEPT = "Accept";

	public static final String HEADER_HOST = "Host";

	public static final String DEFAULT_HTTP_CHAR_SET = "ISO-8859-1"; // $NON-NLS-1$

	public static final String DEFAULT_MIME_TYPE = "text/plain"; // $NON-NLS-1$

	public static final String CONTENT_ENCODING = "Content-Encoding"; // $NON-NLS-1$

	/**
	 * Content-coding tokens used with Content-Encoding and Accept-Encoding; "br" is the Brotli
	 * token.
	 */
	public static final String ENCODING_GZIP = "gzip"; // $NON-NLS-1$

    public static final String ENCODING_DEFLATE = "deflate"; // $NON-NLS-1$

    public static final String ENCODING_BROTLI = "br"; // $NON-NLS-1$

	public static final String ENCODING_IDENTITY = "Identity"; // $NON-NLS-1$

	public static final String ACCEPT_ENCODING = "Accept-Encoding"; // $NON-NLS-1$

	/**
	 * Prefix of a quality weight in an Accept-Encoding list, as in gzip;q=0.8.
	 */
	public static final String ACCEPT_ENCODING_QVALUE_WEIGHTING = "q="; // $NON-NLS-1$

	public static final String CONTENT_TYPE_CHARSET = "charset"; // $NON-NLS-1$

	public static final String HTTP_VERSION_V10 = "1.0"; // $NON-NLS-1$

	public static final String HTTP_VERSION_V11 = "1.1"; // $NON-NLS-1$

    /**
     * Holds the two version strings, 1.0 first.
     */
    public static final String[] HTTP_VERSIONS = new String[] { HTTP_VERSION_V10, HTTP_VERSION_V11 };

	/**
	 * From here on, most values name settings or message fields rather than wire headers, so
	 * changing a value changes the key that every reader and writer matches.
	 */
	public static final String HTTP_TRANSPORT = "httpTransport"; // $NON-NLS-1$

	public static final String HEADER_HTTP_DETAILS = "httpDetails"; // $NON-NLS-1$

	public static final String HEADER_HTTP_HEADERS = "httpHeaders"; // $NON-NLS-1$

	public static final String HTTP_RESOURCE = "URL"; // $NON-NLS-1$

	public static final String HTTP_CONSUMER_TYPE = "consumerType"; // $NON-NLS-1$

	/**
	 * Filter keys: resource path with subpath allowed or required, template matching, method, and
	 * a header list whose entries carry name, type, value and disabled.
	 */
	public static final String HTTP_FILTER_RESOURCE_PATH = "filterResourcePath";

	public static final String HTTP_ALLOW_SUBPATH = "allowSubPath";

	public static final String HTTP_REQUIRE_SUBPATH = "requireSubPath";

	public static final String HTTP_FILTER_USING_TEMPLATE = "template";

	public static final String HTTP_FILTER_METHOD = "filterMethod";

	public static final String HTTP_FILTER_HEADERS = "filterHeaders";

	public static final String HTTP_FILTER_HEADERS_LIST = "filterHeadersList";

	public static final String HTTP_FILTER_HEADER = "header";

	public static final String HTTP_FILTER_HEADER_NAME = "name";

	public static final String HTTP_FILTER_HEADER_TYPE = "type";

	public static final String HTTP_FILTER_HEADER_VALUE = "value";

	public static final String HTTP_FILTER_HEADER_DISABLED = "disabled";
	
	public static final String HTTP_METHOD = "Method";

	/**
	 * Matched exactly as spelled, so this key stays all lower-case, unlike its neighbours.
	 */
	public static final String HTTP_SERVER_PORT="httpserverport";

	public static final String HTTP_PROTOCOL="httpProtocol";

	public static final String HTTP_HOST="httpHost";

	public static final String HTTP_VIRTUAL_HOST="httpVirtualHost";
	
	public static final String HTTP_PORT = "httpPort";

	public static final String HTTP_RESOURCE_ROOT="httpResourceRoot";

	/**
	 * Names for the parts of a response status line.
	 */
	public static final String REASON_PHRASE = "ReasonPhrase"; // $NON-NLS-1$

	public static final String STATUS_CODE = "StatusCode"; // $NON-NLS-1$

	public static final String VERSION = "Version"; // $NON-NLS-1$

	/**
	 * Property names for the socket id, the exchange id and the handled flag.
	 */
	public static final String PROPERTY_SOCKET_ID = "sockid"; // $NON-NLS-1$

	public static final String PROPERTY_EXCHANGE_ID = "exchangeid";//$NON-NLS-1$

	public static final String PROPERTY_HANDLED = "handled";

	public static final String HTTPS_PROTOCOL_ID = "https";

	public static final String HTTP_PROTOCOL_ID = "http";

	public static final String HTTP_SOCKET_TIMEOUT = "httpSocketTimeout";

	public static final String HTTP_SERVER_SOCKET_PORT_OVERRIDE = "httpServerSocketPortOverride";

	public static final String HTTP_SERVER_SOCKET_BIND_ADDRESS_OVERRIDE = "httpServerSocketBindAddressOverride";

	/**
	 * Key for the response code used on timeout; HTTP_DEFAULT_ERROR_RESPONSE gives 500 as text.
	 */
	public static final String HTTP_TIMEOUT_RESPONSE_CODE = "httpTimeoutResponseCode";

    /** @see #HTTP_TIMEOUT_RESPONSE_CODE */
	public static final String HTTP_DEFAULT_ERROR_RESPONSE = "500";

	// HTTP proxy transport constants

	public static final String HTTP_PROXY_HOST = "httpProxyHost"; // $NON-NLS-1$

	/**
	 * Proxy keys, including the NTLM domain and proxy login.
	 */
	public static final String HTTP_PROXY_PORT = "httpProxyPort"; // $NON-NLS-1$

	public static final String HTTP_NTLM_DOMAIN = "httpNtlmDomain"; // $NON-NLS-1$

	public static final String HTTP_PROXY_USERNAME = "httpProxyUsername"; // $NON-NLS-1$

	public static final String HTTP_PROXY_PASSWORD = "httpProxyPassword"; // $NON-NLS-1$

	public static final String HTTP_FOLLOW_REDIRECTS = "followRedirects"; // $NON-NLS-1$

	public static final String WATCH_HTTP_CONNECTION = "watchConnection";

	// Transport credential constants

	/** @see HTTPCredentials */
	public static final String HTTP_CREDENTIALS_TYPE = "credType"; // $NON-NLS-1$

	public static final String HTTP_CREDENTIALS_USER = "credUser"; // $NON-NLS-1$

	public static final String HTTP_CREDENTIALS_PASS = "credPassword"; // $NON-NLS-1$

	public static final String HTTP_CREDENTIALS_DOMAIN = "credDomain"; // $NON-NLS-1$

	/**
	 * Key for the flag that sends Basic credentials preemptively.
	 */
	public static final String HTTP_CREDENTIALS_PREEMPTIVE_BASIC_AUTH = "credPreemptive"; // $NON-NLS-1$

	/**
	 * Key for the per-host connection limit of the client.
	 */
	public static final String HTTP_CLIENT_MAX_CONNECTIONS_PER_HOST = "clientConnectionsPerHost"; // $NON-NLS-1$

    /** The (outgoing) Authorization header that carries client credentials. */
    public static final String AUTHORIZATION = "Authorization";

	/** The (incoming) WWW-Authenticate header that carries the authentication mechanism. */
	public static final String WWW_AUTHENTICATE = "WWW-Authenticate";

	/**
	 * Key for the last token of an authentication exchange.
	 */
	public static final String FINAL_AUTHENTICATE_RESPONSE_TOKEN = "finalAuthToken";

    /**
     * Keys for the recording configuration and the pass-through body.
     */
    public static final String 		RECORDING_CONFIG = "Recording";
	public static final String 		PASS_THROUGH_BODY = "passthroughBody";

	@Deprecated
	public static final String DEPRECATED_HTTP_RESPONSE = "httpResponse";
	@Deprecated
	public static final String DEPRECATED_HTTP_VERSION = "httpVersion";
	@Deprecated
	public static final String DEPRECATED_HTTP_METHOD = "method";
	@Deprecated
	public static final String DEPRECATED_HTTP_RESOURCE = "resourceURL";
    
    /**
     * Not a compile-time constant, so it is read from GHMessages when HTTPConstants is initialised
     * instead of being copied into callers like the literal strings above.
     */
    public static final String DEFAULT_RESPONSE_PHRASE = GHMessages.HTTPConstants_noStubAvailable;
}
