package com.talnoro.utils.http.mimetypes;

import javax.mail.internet.ContentType;

/**
 * This interface needs to implemented if we ever want to define unsupported character encodings for particular content
 * types.
 */
public interface ContentTypeEncodingMatcher
{
    /** a non matching matcher instance */
    ContentTypeEncodingMatcher NONE = new ContentTypeEncodingMatcher()
    {
        @Override
        public boolean matches(ContentType contentType)
        {
            return false;
        }

        @Override
        public String getEncoding(byte[] content)
        {
            return null;
        }

        @Override
        public String getDefaultEncoding()
        {
            return null;
        }
    };

    /**
     * Decided whether this matcher could be used for the specified {@link ContentType}
     *
     * @param contentType
     *            The {@link ContentType} against which we will be matching
     * @return true if it could be used, false otherwise
     */
    boolean matches(ContentType contentType);

    /**
     * Based on the content bytes, provides the correct encoding to be used in case the provided
     * encoding for this content type is not supported.
     *
     * @param content
     *            The content that needs to be encoded
     * @return The correct encoding that needs to be used
     */
    String getEncoding(byte[] content);

    /**
     * Returns the default encoding of this matcher
     *
     * @return The default encoding of this matcher
     */
    String getDefaultEncoding();

}
