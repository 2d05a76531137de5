/*
 * Output stream filter that collects byte arrays written to it as text in a string builder, for
 * OutputRedirector to read back. Its array writes never reach the wrapped stream.
 */
package com.talnoro.utils.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class StringOutputStreamFilter extends FilterOutputStream
{
    private final StringBuilder stringBuilder = new StringBuilder();

    StringOutputStreamFilter(OutputStream os)
    {
        super(os);
    }

    @Override
    public void write(byte[] b) throws IOException
    {
        // Decodes with the platform default charset, while the offset overload uses UTF-8.
        String received = new String(b);
        stringBuilder.append(received);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        stringBuilder.append(new String(b, off, len, "UTF-8"));
    }

    String getStreamContent()
    {
        try
        {
            flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
