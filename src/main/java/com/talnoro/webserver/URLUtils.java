/*
 * Static helpers for request URLs: resolving a path against a root URI, decoding '+' and percent
 * escapes, and splitting "name=value&..." strings into a map, either directly or after decoding
 * bytes with a given charset.
 */
package com.talnoro.webserver;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Common code for working with URLs
 *
 */
public class URLUtils {
	
	public static URI resolveURLAgainstRoot(URI root, String url) throws MalformedURLException, URISyntaxException {
		// check for leading '/' or '%2F' etc.
		if( url.startsWith("/") ) //$NON-NLS-1$ 
			return new URL(root.toURL(), url.substring(1)).toURI();
		else if( url.toUpperCase().startsWith("%2F") ) //$NON-NLS-1$
			return new URL(root.toURL(), url.substring(3)).toURI();
		else
			return new URL(url).toURI();
	}

	public static String unescapeURL(String value) {
		// '+' becomes a space before escapes are decoded, so "a+b%2Bc" becomes "a b+c".
		value = value.replace('+', ' ');
		if (value.indexOf('%') == -1) {
			return value;
		}

		StringBuffer sb = new StringBuffer();
		int startPos = 0;
		int percPos = -1;
		while (startPos < value.length() && (percPos = value.indexOf('%', startPos)) >= 0) {
			sb.append(value.substring(startPos, percPos));
			try {
				String asciiCode = value.substring(percPos + 1, percPos + 3);
				// Each escape becomes one char from its hex value, so "%C3%A9" yields two chars.
				sb.append((char) Integer.parseInt(asciiCode, 16));
			}
			catch (Exception ex) {
				// ignore - a malformed escape sequence is dropped from the output
			}
			// startPos moves three places even after a failed escape, so "50%" becomes "50" and
			// "%zzA" becomes "A".
			startPos = percPos + 3;
		}

		if (startPos < value.length()) {
			sb.append(value.substring(startPos));
		}
		return sb.toString();
	}

	public static Map<String, String> parseURLParameters(String parameters) {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Duplicate names keep the last value, and values are not unescaped; an empty piece such
		// as the one in "a=1&&b" maps "" to "".
		String[] params = parameters.split("&"); //$NON-NLS-1$

		for (int i = 0; i < params.length; ++i) {
			String[] param = params[i].split("="); //$NON-NLS-1$
			// "b" and "b=" both give an empty value, because split drops trailing empty strings;
			// "a=b=c" splits into three pieces and is skipped.
			if (param.length == 1) {
				paramMap.put(param[0], ""); //$NON-NLS-1$
			}
			else if (param.length == 2) {
				paramMap.put(param[0], param[1]);
			}
		}
		return paramMap;
	}

	public static Map<String, String> parseURLParameters(byte[] data, String encoding) {
		try {
			String strData;
			if (encoding == null) {
				// A null encoding means the platform default charset.
				strData = new String(data);
			}
			else{
				strData = new String(data, encoding);
			}
			return parseURLParameters(strData);
		}
		catch (UnsupportedEncodingException e) {
			// An unknown charset name is reported to the caller as an IllegalArgumentException.
			throw new IllegalArgumentException(e.getLocalizedMessage(), e);
		}
	}
}
