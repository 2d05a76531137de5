/*
 * Captures what a task writes to System.out and System.err, then restores the original streams and
 * echoes the captured text to them. doRedirect swaps in UTF-8 autoflush PrintStreams over fresh
 * capturing filters and runs the task. It restores in a finally block, so the streams come back
 * even if the task throws. The captured text stays readable through the getters after the run.
 */
package com.talnoro.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

@Deprecated
public class OutputRedirector
{
    private static final Logger LOGGER = Logger.getLogger(OutputRedirector.class.getName());
    /**
     * The originals are taken when the redirector is constructed, not when doRedirect runs, and
     * restore puts these back.
     */
    private final PrintStream stdOut = System.out;
    private StringOutputStreamFilter altOut;
    private final PrintStream stdErr = System.err;
    private StringOutputStreamFilter altErr;

    public void doRedirect(Runnable runnable)
    {
        try
        {
            redirect();
            runnable.run();
        }
        finally
        {
            restore();
        }
    }

    public String getOutStreamContent()
    {
        // Before any run the filters are null, so both getters return an empty string.
        if(altOut != null)
        {
            return altOut.getStreamContent();
        }

        return "";
    }

    public String getErrorStreamContent()
    {
        if(altErr != null)
        {
            return altErr.getStreamContent();
        }

        return "";
    }

    private void redirect()
    {
        altOut = new StringOutputStreamFilter(new ByteArrayOutputStream());
        altErr = new StringOutputStreamFilter(new ByteArrayOutputStream());
        try
        {
            // autoflush on println
            System.setOut(new PrintStream(altOut, true, "UTF-8"));
            System.setErr(new PrintStream(altErr, true, "UTF-8"));
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    private void restore()
    {
        try
        {
            System.setOut(stdOut);
            System.setErr(stdErr);
            // Echoing happens after the originals are reinstated, so the text reaches the real
            // streams rather than going back into the capture.
            writeBackToStandardStream();
        }
        catch (SecurityException se)
        {
            LOGGER.log(Level.SEVERE, se.getMessage(), se);
        }
        finally
        {
            try
            {
                // The filters are closed even if restoring fails; their builders still hold the
                // text for the getters.
                altOut.close();
                altErr.close();
            }
            catch (IOException e)
            {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    private void writeBackToStandardStream()
    {
        // Empty captures are skipped, so a silent task adds no blank lines.
        if(!"".equals(altOut.getStreamContent()))
        {
            System.out.println(altOut.getStreamContent());
        }
        if(!"".equals(altErr.getStreamContent()))
        {
            System.err.println(altErr.getStreamContent());
        }
    }
}
