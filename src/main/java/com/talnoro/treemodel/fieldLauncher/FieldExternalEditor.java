/*
 * Round-trips a field value through an external program. edit turns the text into bytes (decoding
 * hex pairs if asked) and writes them to a temporary file in the working directory. It then starts
 * an ExecuteFile with the launch command for the extension, passing itself as the listener. When
 * processFinished is called with the file, the file is read back whole, the bytes or the read
 * error are passed to the registered ExternalEditorListener, and the temporary file is deleted.
 * The listener must be set before edit for the result to be delivered.
 */
package com.talnoro.treemodel.fieldLauncher;

import com.talnoro.applicationlauncher.ApplicationLauncher;
import com.talnoro.applicationlauncher.ExecuteFile;
import com.talnoro.applicationlauncher.ExecuteFileListener;
import com.talnoro.common.nls.GHMessages;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

public class FieldExternalEditor implements ExecuteFileListener
{
    ///////////////////////////////////////////////////////////////////////////
    //Static Methods
    ///////////////////////////////////////////////////////////////////////////

    public static byte[] X_getBytesFromFile(File file) throws FieldLauncherException
    {
        // A null file reads as an empty array rather than an error.
        if (file == null)
        {
            return new byte[]{};
        }

        try
        {
            InputStream is = new FileInputStream(file);
            try
            {

            // Get the size of the file
            long length = file.length();

            // You cannot create an array using a long type.
            // It needs to be an int type.
            // Before converting to an int type, check
            // to ensure that file is not larger than Integer.MAX_VALUE.
            if (length > Integer.MAX_VALUE)
            {
                throw new FieldLauncherException(MessageFormat.format(GHMessages.FieldExternalEditor_fileSizeExceedMaxSupportSizeException, Integer.valueOf(Integer.MAX_VALUE)));
            }

            // Create the byte array to hold the data
            byte[] bytes = new byte[(int) length];

            // Read in the bytes
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so reading repeats until the array is full
            // or end of stream (-1) is reached.
            while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
            {
                offset += numRead;
            }

            // Ensure all the bytes have been read
            if (offset < bytes.length)
            {
                throw new FieldLauncherException(MessageFormat.format(GHMessages.FieldExternalEditor_notCompletelyReadFileException, file.getName()));
            }

            // Close the input stream and return bytes
            return bytes;
            }
            finally
            {
                // The stream is closed on every path, including the size and short-read
                // exceptions.
                is.close();
            }

        }
        catch (IOException ioe)
        {
            throw new FieldLauncherException(MessageFormat.format(GHMessages.FieldExternalEditor_errorReadingDataException, ioe.getMessage()));
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //Attributes
    ///////////////////////////////////////////////////////////////////////////

    private transient ExternalEditorListener m_listener = null;

    public FieldExternalEditor()
    {
    }

    public void setExternalEditorListener(ExternalEditorListener p_listener)
    {
        m_listener = p_listener;
    }

    /**
     * Rejects null or empty text before anything is written to disk. Non-hex text is encoded with
     * the platform default charset.
     */
    public void edit(String p_text, String p_extension, boolean p_isHexidecimal, Component openWithDialogParent) throws FieldLauncherException
    {
        if ((p_text == null) || (p_text.equals("")))
        {
            throw new FieldLauncherException(GHMessages.FieldExternalEditor_noDataEditException);
        }

        if (p_isHexidecimal)
        {
            X_edit(X_fromHex(p_text), p_extension, openWithDialogParent);
        }
        else
        {
            X_edit(p_text.getBytes(), p_extension, openWithDialogParent);
        }
    }

    /**
     * Runs as the ExecuteFile callback for the file written in X_edit. The result goes to the
     * listener only if one is set.
     */
    public void processFinished(File file)
    {
        if ((file != null) && (getExternalEditorListener() != null))
        {
            try
            {
                getExternalEditorListener().onProcessFinished(X_getBytesFromFile(file));
            }
            catch (FieldLauncherException fle)
            {
                getExternalEditorListener().onError(fle);
            }
        }
        // The temporary file is deleted whether or not a listener existed or the read failed.
        if (file != null)
        {
            file.delete();
        }
    }

    protected ExternalEditorListener getExternalEditorListener()
    {
        return m_listener;
    }

    private void X_edit(byte[] text, String extension, Component openWithDialogParent) throws FieldLauncherException
    {
        File file;

        try
        {
            // The file name starts with the current time and ends with "." plus the extension,
            // which the launch command is chosen by. It is placed in user.dir, not the system temp
            // directory.
            file = File.createTempFile(String.valueOf(System.currentTimeMillis()), "." + extension, new File(System.getProperty("user.dir"))); //$NON-NLS-1$ //$NON-NLS-2$
            // This is a fallback for files that processFinished never gets to delete.
            file.deleteOnExit();
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                out.write(text);
                out.flush();
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            throw new FieldLauncherException(MessageFormat.format(GHMessages.FieldExternalEditor_errorCreatTempFileException, e.getMessage()));
        }

        // If the file cannot be written, the method has already thrown, so only a fully written
        // file is ever launched.
        ExecuteFile executeFile = new ExecuteFile(file, ApplicationLauncher.getLaunchCommand(extension), this, openWithDialogParent);
        executeFile.start();
    }

    private static byte[] X_fromHex(String hex) throws FieldLauncherException
    {
        if (hex == null)
        {
            return null;
        }

        // Every byte needs exactly two digits, so odd-length text is refused before any parsing.
        if(hex.length() % 2 != 0)
        {
            throw new FieldLauncherException(GHMessages.FieldExternalEditor_hexValueInvalidException);
        }

        int length = hex.length() / 2;
        byte[] result = new byte[length];

        String hits = "0123456789ABCDEF"; //$NON-NLS-1$
        // Upper-casing lets lower-case digits match the table, so "1f" and "1F" both parse.
        String h = hex.toUpperCase();

        for (int i = 0; i < length; i++)
        {
            char c = h.charAt(2 * i);
            int j = hits.indexOf(c);
            if (j == -1)
            {
                throw new FieldLauncherException(MessageFormat.format(GHMessages.FieldExternalEditor_hexStringCannotContainCharException1, Character.valueOf(c)));
            }
            // The first digit of a pair is the high nibble. For "1F", j = 1 * 16 = 16, then k = 15
            // gives 31, stored as byte 0x1F; "FF" gives 255, which casts to byte -1.
            j *= 16;

            c = h.charAt(2 * i + 1);
            int k = hits.indexOf(c);
            if (k == -1)
            {
                throw new FieldLauncherException(MessageFormat.format(GHMessages.FieldExternalEditor_hexStringCannotContainCharException2, Character.valueOf(c)));
            }

            j += k;
            result[i] = (byte) (j & 0xFF);
        }

        return result;
    }

}
