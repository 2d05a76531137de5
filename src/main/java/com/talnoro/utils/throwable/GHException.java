/*
 * Checked exception with an optional title next to its message, formatted for display by
 * getWrappedMessage. That method wraps the message with StringUtils.splitToLines at width 78 and
 * puts the title in front when one was given. The static toString gives the bare message for plain
 * Exception and GHException objects.
 */
package com.talnoro.utils.throwable;

import com.talnoro.utils.StringUtils;

import java.util.List;

public class GHException extends Exception
{
    private static final int LINE_WIDTH_SIZE = 78;
    private final String title;

    public GHException(final String message)
    {
        super(message);
        title = null;
    }

    public GHException(final String message, final Throwable cause)
    {
        super(message, cause);
        title = null;
    }

    public GHException(final Throwable cause)
    {
        super(cause);
        title = null;
    }

    public GHException(final String title, final String message, final Throwable cause)
    {
        super(message, cause);
        this.title = title;
    }

    public GHException(final String title, final String message)
    {
        super(message);
        this.title = title;
    }

    private static String getTitledText(final String title, final String s)
    {
        return title + " - " + s;
    }

    public String getWrappedMessage()
    {
        // The title is null for every constructor without a title argument; otherwise the result
        // reads as title, " - ", then the wrapped text, e.g. "Load - x".
        return title == null ? formatString(getMessage()) : getTitledText(title, formatString(getMessage()));
    }

    private static String formatString(final String inputText)
    {
        List<String> wrappedLines = StringUtils.splitToLines(inputText, LINE_WIDTH_SIZE);
        String fullText = "";

        // Output with several lines gets a newline after every line, the last one included. A
        // single line comes back with no newline added.
        if(wrappedLines.size() > 1)
        {
            for(String lineWithMarginSpace : wrappedLines)
            {
                lineWithMarginSpace += "\n";
                fullText += lineWithMarginSpace;
            }
        }

        else
        {
            fullText = wrappedLines.get(0);
        }
        return fullText;
    }


    /**
     * Returns a string representation of an expection.  Prevents
     * output of Exception package names.
     */
    public static String toString( Throwable e )
    {
        // This compares exact classes, not instanceof, so subclasses fall through to e.toString(),
        // which prefixes the class name.
        if (Exception.class.equals(e.getClass()))
        {
            return e.getMessage();
        }
        else if (GHException.class.equals(e.getClass()))
        {
            return e.getMessage();
        }

        return e.toString();
    }
}
