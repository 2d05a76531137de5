/*
 * Sends one HTTP request over an HttpURLConnection and keeps what came back. A constructor opens
 * the connection object and sets the method; setSecurityToken, if used, must come before send,
 * because send sets every request header before it connects. send writes the body, records
 * headers, status code and status text, and reads the response body only when asked and the status
 * is 200. For status 400 and above it keeps a text/plain error body. It then closes the stream and
 * disconnects, and the getters report what was kept.
 */
package com.talnoro.webclient;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.http.HTTPMethod;
import com.talnoro.utils.http.HTTPUtils;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Supports sending an http message
 */
public class Message {
	
	/**
	 * Prefix for the Authorization header value, giving "X-Jazz-Session <token>".
	 */
	private static final String X_JAZZ_SESSION = "X-Jazz-Session";

	/**
	 * Created in init by every constructor and disconnected at the end of every send.
	 */
	private HttpURLConnection 	m_connection;
	/**
	 * Set only by X_readResponse, so it stays null unless send ran with readResponse true and got
	 * status 200.
	 */
	private byte[]				m_response;
    private String              m_responseContentEncoding;
	private String				m_responseContentType;
	private String				m_responseMsg;
	private int					m_responseCode;
	/**
	 * Reset to null at the start of each send; set only for a status of 400 or more with a
	 * text/plain content type.
	 */
	private String				m_errorResponse;
	private String				m_location;
	private String				m_securityToken;
	/**
	 * Null before the first send; afterwards the response headers, or an empty map if reading them
	 * threw.
	 */
	private Map<String,List<String>> m_headerFields;
	
	/**
	 * Creates an request which, by default is configured as a post request.
	 */
	public Message(String location) throws MalformedURLException, IOException {
		init(location, HTTPMethod.POST);
	}
	
	
	/**
	 * Creates an request which is configured with the specified method.
	 * 
	 * @param location- the URI to connect to.
	 * @param method - the method to use.
	 */
	public Message(String location, HTTPMethod method) throws MalformedURLException, IOException {
		init(location, method);
	}

	/**
	 * Creates an request which, by default is configured as a post request.
	 */
	public Message(String urlBase, String httpVerb) throws IOException, MalformedURLException {
		this(urlBase, httpVerb, HTTPMethod.POST);
	}
	
	/**
	 * Creates an request which is configured with the specified method.
	 * 
	 * @param urlBase- the URI to connect to.
	 * @param httpVerb - the name to append to the root.
	 * @param method - the method to use.
	 */
	public Message(String urlBase, String httpVerb, HTTPMethod method) throws IOException, MalformedURLException {
		if (!urlBase.endsWith("/")) {
			urlBase += "/";
		}

		init(urlBase + httpVerb, method);
	}



	private void init(String location, HTTPMethod method) throws MalformedURLException, IOException {
		m_location = location;
		// openConnection does not connect, so the method and caching can still be set here and
		// headers later in send.
		m_connection = (HttpURLConnection) new URL(m_location).openConnection();
		m_connection.setRequestMethod(method.name());
		m_connection.setUseCaches( false );
	}
	
	public String getResponseMessage() {
		return m_responseMsg;
	}
  
    /**
     * Sends an empty request.
     * 
     * @param readResponse
     *            true if the response should be read immediately, false
     *            otherwise.
     * @throws IOException
     */
    public int send( final boolean readResponse ) throws IOException {
        // Zero bytes and a null content type make send set Content-Length "0", leave out
        // Content-Type and skip the output stream.
        return send( new Body() {
            @Override
            public byte[] getBytes() {
                return new byte[ 0 ];
            }
            
            @Override
            public String getContentType() {
                return null;
            }
        }, readResponse);
    }

	
	/**
	 * Sends the message and returns the status code.
	 * @param body the request body.
	 * @param readResponse if the response should be read immediately.  false otherwise.
	 */
	public int send(Body body, boolean readResponse) throws IOException {
		// Cleared first so an error body from an earlier call is not reported for this one.
		m_errorResponse = null;
		try {
		    byte[] contents = body.getBytes();
		    
			m_connection.setRequestProperty( "Content-Length", Integer.toString( contents.length ) );
			if ( body.getContentType() != null ) {
                m_connection.setRequestProperty( "Content-Type", body.getContentType() );
			}
			
			if (m_securityToken != null) {
		        m_connection.setRequestProperty ("Authorization", X_JAZZ_SESSION + ' ' +  m_securityToken);
			}
            
			// Output mode is turned on only when there are bytes to write, and it has to be set
			// before connect and getOutputStream.
			if ( contents.length != 0 ) {
				m_connection.setDoOutput(true);
				m_connection.connect();
	
				BufferedOutputStream bos = new BufferedOutputStream( m_connection.getOutputStream() );
				bos.write( contents );
				bos.flush();
			} else {
                m_connection.connect();
			}

			// Any failure reading headers is swallowed and replaced by an empty map, so getHeaders
			// is non-null after send.
			try {
			    this.m_headerFields = m_connection.getHeaderFields();
			} catch (Throwable e) {
			    this.m_headerFields = Collections.emptyMap();
			}
			
			
			m_responseCode = m_connection.getResponseCode();
			m_responseMsg = m_connection.getResponseMessage();
			
			// don't read data unless we need it
			if (readResponse && m_responseCode == HttpURLConnection.HTTP_OK) {
			    // Only status 200 is read; another 2xx code such as 201 leaves the response fields
			    // null.
			    X_readResponse();
			}
			
			// For 4xx and 5xx the body comes from the error stream, and only when the content type
			// starts with "text/plain", e.g. "text/plain; charset=utf-8".
			if (m_responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
				
				String contentType = m_connection.getContentType();
				if (!StringUtils.isBlank(contentType) && contentType.startsWith("text/plain")) {
					X_readErrorResponse();
				}
			}
		}
		finally {
			// Closing the input stream ends the exchange; an IOException here is swallowed, and a
			// ConnectException is logged at INFO together with the target location.
			try {
				m_connection.getInputStream().close();
			} catch ( ConnectException e ) {
			    LoggerFactory.getLogger( Message.class.getName() ).log( Level.INFO, this.m_location + " -> " + e.getMessage() );
			} catch ( IOException e ) {
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Runs on success and on failure, after the stream has been closed.
			m_connection.disconnect();
		}
		// If anything above threw, the exception reaches the caller after the finally block and no
		// code is returned.
		return m_responseCode;
	}

	/**
	 * Sends the message and returns the status code.
	 */
	public int send(Body body) throws IOException {
		return send( body, false );
	}

	/**
	 * @return the response body from the target of the request. Null is returned
	 * if not response has been set yet i.e. send.
	 */
	public byte[] getResponse() {
		return m_response;
	}
	
	/**
    * @return the content encoding from the target of the request. 
	 * Null is returned if no response has been set yet i.e. send.
	 */
	public String getResponseContentEncoding() {
		return m_responseContentEncoding;
	}

	/**
	 * @return the content type from the target of the request. 
	 * Null is returned if no response has been set yet i.e. send.
	 */
	public String getResponseContentType() {
		return m_responseContentType;
	}
	
	/**
	 * 
	 * @return the error response.  could be null.
	 */
	public String getErrorResponse() {
		return m_errorResponse;
	}
	
	
	public String getResponseAsString() throws UnsupportedEncodingException {
		if (m_response == null) {
			return null;
		}

		// Without a Content-Type header the bytes are decoded with the platform default charset.
		if ( m_responseContentType == null ) {
			return new String( m_response ); 
		}
		
		// Otherwise HTTPUtils picks the charset from the MIME type and the bytes themselves; with no
		// matcher registered (outside Eclipse) a type without charset gives null, decoded as above.
		String charset = HTTPUtils.getCharsetForMimeType( m_responseContentType, m_response );
		return charset == null ? new String( m_response ) : new String( m_response , charset );
	}
	
	/**
	 * 
	 * @return the response as a summary to assist in reporting errors.  this may be <code>empty</code> but will not 
	 * be <code>null</code>.
	 */
	public String getErrorSummary() {
		// Code 404 with message "Not Found" and error body "gone\n" gives "404 (Not Found)
		// gone\n"; before any send this is just "0".
		StringBuilder sb = new StringBuilder(String.valueOf(m_responseCode));
		
		if (!StringUtils.isBlank(m_responseMsg)) {
			sb.append(" (");
			sb.append(m_responseMsg);
			sb.append(")");
		}
		
		if (!StringUtils.isBlank(m_errorResponse)) {
			sb.append(" ");
			sb.append(m_errorResponse);
		}
		
		return sb.toString();
	}

	private void X_readResponse() throws IOException {
		// The three headers are stored before the body is read, so they stay set even if the read
		// below fails.
		String strContentLength = m_connection.getHeaderField("Content-Length");
		m_responseContentType = m_connection.getHeaderField("Content-Type");
        m_responseContentEncoding = m_connection.getHeaderField("Content-Encoding");

		// A response without Content-Length, such as a chunked one, ends in an IOException; a
		// non-numeric value makes parseInt throw.
		if (strContentLength != null) {
			int contentLength = Integer.parseInt(strContentLength);
			m_response = new byte[contentLength];
			
			BufferedInputStream bis = new BufferedInputStream( m_connection.getInputStream() );
			// read may return less than asked, so it loops; a 1000-byte body that arrives as 600
			// and then 400 bytes takes two passes.
			for (int read = 0; read < contentLength; ) {
				int count = bis.read(m_response, read, contentLength - read);
				// the stream ended before the announced length was reached
				if (count < 0) {
					throw new EOFException();
				}
				read += count;
			}
		} else {
			// Content-Length was not specified in the http response header
			throw new IOException ( GHMessages.Message_errorReadingContentLengthResponseException );
		}
	}

	private void X_readErrorResponse() throws IOException {
		// The error body is always decoded as UTF-8, whatever charset the response declares.
		BufferedReader rd = new BufferedReader(new InputStreamReader(m_connection.getErrorStream(), "UTF-8"));

		StringBuffer response = new StringBuffer();
		String line;
		// readLine drops line endings and each line gets '\n', so "a\r\nb" is kept as "a\nb\n".
		while( (line = rd.readLine()) != null) {
			response.append(line);
			response.append('\n');
		}
		rd.close();
		
		this.m_errorResponse = response.toString();
	}

	public void setSecurityToken (String securityToken) {
		m_securityToken = securityToken;
	}
	
	public Map<String,List<String>> getHeaders() {
	    return this.m_headerFields;
	}
}
