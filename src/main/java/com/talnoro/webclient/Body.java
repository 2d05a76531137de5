package com.talnoro.webclient;

/**
 * Basic interface representing the body of a message.
 */
public interface Body {

	/**
	 * @return return the bytes that make up the contents of this body.
	 */
	byte[] getBytes();

	/**
	 * @return the content of the body that can be used to assign a the Content-Type header for the request.
	 */
	String getContentType();
}
