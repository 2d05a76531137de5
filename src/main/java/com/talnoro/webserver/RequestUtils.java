/*
 * Reads named parameters from a request's Content-Type header, parsing it with Guava's MediaType;
 * getContentTypeCharset is the shortcut for "charset".
 */
package com.talnoro.webserver;

import com.google.common.collect.ImmutableList;
import com.google.common.net.MediaType;
import com.predic8.membrane.core.http.Request;

public class RequestUtils {
    /**
     * Check the Content-Type header for the given named parameter.
     * For example, if we are looking at "Content-Type: text/html; charset=UTF-8"
     * then "charset" yields "UTF-8"
     * Return a String rather than an enum so that we can support other parameters
     * being used for the content type
     * @param mediaTypeParameter name
     * @return the media type parameter value, or null if not found
     */
    public static String getContentTypeParameter(Request request, String mediaTypeParameter) {
        String contentTypeHeader = request.getHeader().getContentType();
        // No Content-Type header gives null without parsing.
        if(contentTypeHeader == null) return null;
        // A malformed header makes MediaType.parse throw IllegalArgumentException, which reaches
        // the caller.
        MediaType mediaType = MediaType.parse(contentTypeHeader);
        // A missing parameter gives an empty list, not null, so the size check is enough;
        // "multipart/form-data; boundary=xyz" with "boundary" gives "xyz".
        ImmutableList<String> paramValues = mediaType.parameters().get(mediaTypeParameter);
        // Don't know how to convert a list of attribute values into a single value,
        // so go for the first
        if(paramValues.size() > 0) return paramValues.get(0);
        else return null;
    }

    /**
     * Convenience method to determine the request charset 
     * @param request must not be null
     * @return the charset, or null
     */
    public static String getContentTypeCharset(Request request) {
        return getContentTypeParameter(request, "charset");
    }
}
