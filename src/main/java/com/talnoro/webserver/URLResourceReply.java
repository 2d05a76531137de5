/*
 * A reply that serves the bytes of a URL, loaded at once in the constructor. The content type is
 * the caller's, or is guessed from the extension of the URL path when null. If opening or reading
 * fails, the reply becomes a 404 with an empty body and no headers. readAll, which reads any
 * stream to its end, is also used by ResourceReply.
 */
package com.talnoro.webserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an HTTP reply that includes a resource
 *
 */
public class URLResourceReply extends Reply {

	/**
	 * Empty by default, so sendBody writes nothing when loading failed.
	 */
	private byte[] m_data = new byte[0];

	public URLResourceReply(URL url) {
		this( url, null );
	}

	public URLResourceReply(URL url, String contentType) {
	    InputStream is = null;
		try {
			is = url.openStream();
			m_data = readAll(is);

			// Guessed only when the caller gave null.
			if ( contentType == null ) {
			    contentType = X_determineContentType(url);
			}

			addHeader("Content-Type",		contentType );
			addHeader("Content-Length",	Integer.toString(m_data.length) );
		}
		catch (IOException e) {
			setResponseCode(HttpURLConnection.HTTP_NOT_FOUND);
		}
		finally {
		    // Still null if openStream threw, so there is nothing to close.
		    if ( is != null ) {
		        try {
		            is.close();
		        } catch ( IOException e ) {
		            // ignore
		        }
		    }

		}
	}

	/**
	 * Reads the stream until it ends and returns all its bytes in one array; the stream is not
	 * closed here.
	 */
	public static byte[] readAll(InputStream is) throws IOException {
	    byte[] inBuf = new byte[2048];
	    byte[] output = null;

	    int len;
	    int byteCount = 0;
	    List<byte[]> parts = new ArrayList<>();

	    // read the bytes from the input stream into a 2k buffer
	    while (( len = is.read( inBuf ) ) != -1) {
	        // A read that returns zero bytes adds nothing and the loop goes on.
	        if (len > 0) {
	            byte[] part = null;
	            // A full chunk is kept as is, since inBuf is replaced right after; a shorter chunk
	            // is copied to its exact length so part.length is right when joining. A 5000-byte
	            // stream read as 2048, 2048 and 904 bytes gives three parts and a byteCount of
	            // 5000.
	            if (len == 2048) {
	                // use the original byte buffer
	                part = inBuf;
	            } else {
	                // otherwise create a new byte buffer and copy the data to it
	                part = new byte[len];
	                System.arraycopy(inBuf, 0, part, 0, len);
	            }
	            parts.add(part);

	            // create a new array for the next set of bytes
	            inBuf = new byte[2048];
	            byteCount += len;
	        }
	    }

	    // create a final byte array
	    output = new byte[byteCount];
	    int outputPos = 0;

	    // read all the parts from the list into the final byte array
	    for (byte[] part: parts) {
	        // Parts are copied in the order they were read, each starting where the previous one
	        // ended.
	        System.arraycopy(part, 0, output, outputPos, part.length);
	        outputPos += part.length;
	    }

	    parts.clear();

	    return output;
	}

	/**
	 * Same as the one-argument constructor, so the content type is guessed.
	 */
	public static URLResourceReply create(URL url) {
		return new URLResourceReply(url);
	}

	@Override
    protected void sendBody(OutputStream os) throws IOException	{
		os.write( m_data );
	}

	private String X_determineContentType(URL url) {
		// getPath leaves out the query and fragment, so "/a.png?x=1" still yields "png".
		String extension = url.getPath();
		int dotPos = extension.lastIndexOf('.');

		// The last dot anywhere in the path counts, and the case is ignored: "/img/Logo.PNG" gives
		// "image/png", "/readme" has no dot and gives "text/plain", and "/v1.2/readme" gives
		// "2/readme" and so "text/plain".
		if( dotPos >= 0 )
			extension = extension.substring(dotPos + 1).trim().toLowerCase();
		else
			return "text/plain"; //$NON-NLS-1$

		if( "htm".equals(extension) || "html".equals(extension) )	//$NON-NLS-1$ //$NON-NLS-2$
			return "text/html"; //$NON-NLS-1$

		if( "xml".equals(extension) )	//$NON-NLS-1$
			return "text/xml"; //$NON-NLS-1$

		if( "css".equals(extension) )	//$NON-NLS-1$
			return "text/css"; //$NON-NLS-1$

		if( "jpg".equals(extension) || "jpeg".equals(extension) )	//$NON-NLS-1$ //$NON-NLS-2$
			return "image/jpeg"; //$NON-NLS-1$

		if( "gif".equals(extension) )	//$NON-NLS-1$
			return "image/gif"; //$NON-NLS-1$

		if( "png".equals(extension) )	//$NON-NLS-1$
			return "image/png"; //$NON-NLS-1$

		if( "tif".equals(extension) || "tiff".equals(extension) )	//$NON-NLS-1$ //$NON-NLS-2$
			return "image/tiff"; //$NON-NLS-1$

		if( "jar".equals(extension) )	//$NON-NLS-1$
			return "application/java-archive"; //$NON-NLS-1$

		// Any other extension also falls back to "text/plain".
		return "text/plain"; //$NON-NLS-1$
	}
}
