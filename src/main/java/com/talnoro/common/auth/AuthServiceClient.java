/*
 * Client for a token-based authentication service over plain HTTP connections. It finds the
 * service's endpoint URLs in a discovery document under host/auth, then signs in, validates,
 * refreshes and signs out session tokens using HTTP Basic credentials. Endpoint URLs are looked up
 * through discoverServices, which fetches the discovery document once and caches the rel-to-href
 * map in servicesRefs for every later call. Requests go through get and post, which bypass
 * proxies, treat a status of 400 or above as a failure and return the body as text;
 * AuthServiceUtils turns that text into string maps. Transport failures surface as
 * FailedConnectionException and other failures as UnauthorizedClientException.
 */
package com.talnoro.common.auth;

import com.talnoro.utils.Base64Codec;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthServiceClient {

    private static final Logger logger = LoggerFactory.getLogger(AuthServiceClient.class.getName());

    /**
     * Stored without a trailing slash, so the endpoint paths below are joined with an explicit
     * slash.
     */
    final String hostUrl;
    /**
     * Discovery cache keyed by link rel; it is null until the first discoverServices call and is
     * never refreshed after that.
     */
    HashMap<String, String> servicesRefs = null;

    private static final String HTTP_HEADER_AUTH = "Authorization";

    public AuthServiceClient(final String hostUrl) {
        if (hostUrl == null) {
            throw new IllegalStateException("host URL cannot be null");
        }

        if (hostUrl.endsWith("/")) {
            this.hostUrl = hostUrl.substring(0, hostUrl.length() - 1);
        } else {
            this.hostUrl = hostUrl;
        }
    }

    /**
     * True when discovery produced at least one link; because the map is cached, a failed or empty
     * discovery keeps giving false for this client.
     */
    public boolean isServerPermissioned() {
        return !discoverServices().isEmpty();
    }

    /**
     * Signs in and returns the access_token field of the reply, or null if the reply lacks it. An
     * IOException becomes FailedConnectionException carrying the sign-in URL; any other failure,
     * such as a status of 400 or above, becomes UnauthorizedClientException carrying the reply
     * text, which is null when no reply was read.
     */
    public String startSession(final String userid, final String password) throws UnauthorizedClientException, FailedConnectionException {

        String accessToken = null;
        String output = null;
        try {
            // POST to auth
            String encoded = encodeBasicAuthHeader(userid, password);

            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put(HTTP_HEADER_AUTH, encoded);

            String url = getSessionSignInUrl();
            // A null body map is encoded by encodeFormBody as an empty form body.
            output = post(url, headers, null);

            HashMap<String, String> map = AuthServiceUtils.json2Map(output);
            accessToken = map.get("access_token");

            return accessToken;
        } catch (IOException e ) {
            logger.log( Level.ERROR,"Failed to connect to RTCP on url: " + getSessionSignInUrl());
            throw new FailedConnectionException(getSessionSignInUrl());
        } catch (Exception e) {
            logger.log( Level.DEBUG, e, "Exception getting session token");
            throw new UnauthorizedClientException(output);
        }
    }

    /**
     * Reports the token valid only when the introspection reply has a non-empty subject field; any
     * exception gives false instead of being thrown.
     */
    public boolean validateToken(final String userid, final String password, String currentAccessToken) {

        boolean isValid = false;
        try {
            // GET from introspection
            String encoded = encodeBasicAuthHeader(userid, password);

            HashMap<String, String> headers = new HashMap<String, String>();
            HashMap<String, String> body = new HashMap<String, String>();
            headers.put(HTTP_HEADER_AUTH, encoded);
            body.put("access_token", currentAccessToken);

            // The token is URL-encoded into the query string, so a+b is sent as a%2Bb and survives
            // intact.
            String url = getIntrospectionUrl() + "?token=" + URLEncoder.encode(currentAccessToken, "UTF-8");

            String output = get(url, headers);

            HashMap<String, String> map = AuthServiceUtils.json2Map(output);
            String user = map.get("jazz_subject");
            isValid = (user != null && user.length() > 0);
        } catch (Exception e) {
            logger.log( Level.DEBUG, e, "Exception getting session token");
        }
        return isValid;
    }

    /**
     * Exchanges the current token for a new one by posting a session-continuation grant; errors
     * map as in startSession, with the token URL in FailedConnectionException.
     */
    public String refreshSession(final String userid, final String password, String currentAccessToken) throws UnauthorizedClientException, FailedConnectionException {

        String newAccessToken = null;
        String output = null;
        try {
            // POST to token
            String encoded = encodeBasicAuthHeader(userid, password);

            HashMap<String, String> headers = new HashMap<String, String>();
            HashMap<String, String> body = new HashMap<String, String>();
            headers.put(HTTP_HEADER_AUTH, encoded);
            body.put("token_type", "urn:jazz:params:oauth:token-type:session");
            body.put("access_token", currentAccessToken);
            body.put("grant_type", "urn:jazz:params:oauth:grant-type:session_continuation");

            String url = getTokenUrl();

            output = post(url, headers, body);

            HashMap<String, String> map = AuthServiceUtils.json2Map(output);
            newAccessToken = map.get("access_token");

            return newAccessToken;
        } catch (IOException e ) {
            logger.log( Level.ERROR,"Failed to connect to RTCP on url: " + getTokenUrl());
            throw new FailedConnectionException(getTokenUrl());
        } catch (Exception e) {
            logger.log( Level.DEBUG, e, "Exception getting session token");
            throw new UnauthorizedClientException(output);
        }

    }

    /**
     * Posts the token to the deauthorize endpoint and ignores the reply; errors map as in
     * startSession, but the other-failure message is empty when no reply was read.
     */
    public void endSession(final String userid, final String password, final String accessToken) throws UnauthorizedClientException, FailedConnectionException {

        String output = "";
        try {
            // POST to signout
            String encoded = encodeBasicAuthHeader(userid, password);
            HashMap<String, String> headers = new HashMap<String, String>();
            HashMap<String, String> body = new HashMap<String, String>();

            String url = getSessionSignOutUrl();
            headers.put(HTTP_HEADER_AUTH, encoded);
            body.put("access_token", accessToken);

            output = post(url, headers, body);
        } catch (IOException e ) {
            logger.log( Level.ERROR,"Failed to connect to RTCP on url: " + getSessionSignOutUrl());
            throw new FailedConnectionException(getSessionSignOutUrl());
        } catch (Exception e) {
            logger.log( Level.WARNING, e, "Exception ending session");
            throw new UnauthorizedClientException(output);
        }
    }


    /**
     * Reachable means the discovery GET returned a status below 400. Refused connections and
     * unknown hosts are logged at INFO, other failures, including a status of 400 or above, at
     * WARNING, and all of them give false; the cache is not touched.
     */
    public boolean isServerAvailable() {
        String authRoot = hostUrl + "/" + "auth";
        try {
            String discUrl = authRoot + "/" + "/" + "discovery";
            get(discUrl, null);
            return true;

        } catch (java.net.ConnectException | UnknownHostException e ) {
            logger.log( Level.INFO, "Failed to connect to RTCP: %s", e.toString());
            return false;
        } catch (Exception e) {
            logger.log( Level.WARNING, e, "Failed to connect to RTCP");
            return false;
        }
    }

    private HashMap<String, String> discoverServices() {
        try {

            // The map is assigned before the request, so if the GET or parsing fails, the empty or
            // partial map stays cached and discovery is not retried.
            if (servicesRefs == null) {
                servicesRefs = new HashMap<String, String>();

                String authRoot = hostUrl + "/" + "auth";

                String discUrl = authRoot + "/" + "/" + "discovery";

                String output = get(discUrl, null);

                // Each entry of the links array maps rel to href; a later duplicate rel overwrites
                // an earlier one.
                if (output.length() > 0) {
                    List<HashMap<String, String>> maps = AuthServiceUtils.jsonArray2Maps("links", output);
                    for (HashMap<String, String> map : maps) {
                        servicesRefs.put(map.get("rel"), map.get("href"));
                    }
                }
            }
        } catch (Exception e) {
            logger.log( Level.WARNING, e, "Exception discovering services");
        }
        return servicesRefs;

    }


    /**
     * Carries the HTTP status of a rejected request. It is not an IOException, so the session
     * methods map it to UnauthorizedClientException.
     */
    private static class RTPCCommsException extends Exception {
        private static final long serialVersionUID = 1L;
        public int statusCode;

        public RTPCCommsException(int statusCode) {
            this.statusCode = statusCode;
        }
    }

    /**
     * Perform a REST GET
     */
    private String get(final String urlString, final Map<String, String> headers) throws MalformedURLException, IOException, RTPCCommsException {

        // Connects directly through Proxy.NO_PROXY, ignoring JVM proxy settings. A status of 400
        // or above throws with the code and the error body is not read; disconnect runs on every
        // path.
        URL url = new URL(urlString);
        HttpURLConnection connection = null;
        try {
            // Create connection
            connection = (HttpURLConnection) url.openConnection( Proxy.NO_PROXY);
            connection.setRequestMethod("GET");

            // add headers
            addHeaders(connection, headers);

            connection.setUseCaches(false);
            connection.setDoInput(true);

            // Get Response
            int statusCode = connection.getResponseCode();
            if (statusCode >= 400) {

                throw new RTPCCommsException(statusCode);
            } else {
                String result = readResponse(connection.getInputStream());
                return result;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the stream as UTF-8 line by line and appends a newline after each line, so a one-line
     * body abc comes back as abc plus a newline.
     */
    private String readResponse(final InputStream inputStream) throws IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuffer response = new StringBuffer();
        String line;
        while ((line = rd.readLine()) != null) {
            response.append(line);
            response.append('\n');
        }
        rd.close();
        return response.toString();
    }

    private void addHeaders(final HttpURLConnection connection, final Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                connection.setRequestProperty(key, value);
            }
        }
    }

    /**
     * Encode the map as URL-encoded form data.
     */
    public static String encodeFormBody(final Map<String, String> body) {
        // Joins key=value pairs with &, encoding values but not keys, in the map's iteration
        // order; for example, a mapped to x y gives a=x+y. The leading & is cut off, and a null or
        // empty map gives an empty string.
        String bodyAsFormData = "";
        if (body != null) {
            for (String key : body.keySet()) {
                String value = body.get(key);
                String encvalue;
                try {
                    encvalue = java.net.URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 support is required on every Java platform, so this fallback to the
                    // raw value is not expected to run.
                    encvalue = value;
                }
                bodyAsFormData += "&" + key + "=" + encvalue;
            }

            if (bodyAsFormData.length() > 1) {
                bodyAsFormData = bodyAsFormData.substring(1);
            }

            return bodyAsFormData;
        }

        return bodyAsFormData;
    }



    /**
     * Perform a REST POST
     */
    private String post(final String urlString, final Map<String, String> headers, final Map<String, String> body) throws IOException, RTPCCommsException {
        URL url = new URL(urlString);
        HttpURLConnection connection = null;
        try {

            // Create connection
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("POST");

            // add headers
            addHeaders(connection, headers);

            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // The body is written and the stream closed before getResponseCode sends the request;
            // getBytes uses the platform default charset.
            BufferedOutputStream bos = new BufferedOutputStream(connection.getOutputStream());
            String dataToPost = encodeFormBody(body);

            bos.write(dataToPost.getBytes());
            bos.flush();
            bos.close();

            // Get Response
            int statusCode = connection.getResponseCode();
            if (statusCode >= 400) {
                throw new RTPCCommsException(statusCode);
            } else {
                String result = readResponse(connection.getInputStream());
                return result;
            }
        } catch (UnknownHostException e) {
            // Both transport errors are rethrown as IOExceptions with the host in the message, so
            // callers report them as FailedConnectionException; getPort gives -1 when the URL
            // names no port.
            throw new IOException(
                String.format("unknown host: %s", url.getHost()));
        } catch (java.net.ConnectException e) {
            throw new java.net.ConnectException(
                String.format("connection refused to %s:%s",
                        url.getHost(), url.getPort()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Prefixes Basic to the codec's encoding of the bytes of userid:password in the platform
     * default charset.
     */
    public static String encodeBasicAuthHeader(final String userid, final String password) {
        byte[] sequence = new String(userid + ":" + password).getBytes();
        Base64Codec codec = Base64Codec.getInstance(Base64Codec.PLUS_SLASH_EQUALS);
        String encodedSequence = codec.encodeLines(sequence, 0, password);
        return "Basic " + encodedSequence;
    }

    /**
     * Each endpoint URL is read from the cached discovery map by its rel key and is null when
     * discovery did not list it.
     */
    private String getTokenUrl() {
        return discoverServices().get("http://jazz.net/auth/jsa/token");
    }

    private String getIntrospectionUrl() {
        return discoverServices().get("http://jazz.net/auth/jsa/introspection");
    }
    private String getSessionSignInUrl() {
        return discoverServices().get("http://jazz.net/auth/jsa/session-signin");
    }
    private String getSessionSignOutUrl() {
        return discoverServices().get("http://jazz.net/auth/jsa/deauthorize");
    }
}
