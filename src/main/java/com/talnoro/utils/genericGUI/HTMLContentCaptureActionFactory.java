/*
 * Implements the content-capture actions for HTML content shown in a BrowserPanel. Print delegates
 * to the panel, open hands the provider's temporary file to the default browser as a file URL, and
 * save asks for a target path, copies the temporary file there and then lets the provider save any
 * related resource files next to it. Copy does nothing for this content. Buttons are enabled when
 * the panel reports rendered content and disabled when it reports removal, with both changes
 * posted to the Swing event thread.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.applicationlauncher.ApplicationLauncher;
import com.talnoro.applicationlauncher.ApplicationLauncherException;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.HTMLFileFilter;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class HTMLContentCaptureActionFactory extends ContentCaptureActionFactory<HTMLContentCapture> {

    private static final long serialVersionUID = -3607268191461775461L;

    public HTMLContentCaptureActionFactory(HTMLContentCapture contentProvider) {
        super(contentProvider);
    }

    @Override
    protected void copyContent() {
        // Can't copy
    }

    @Override
    protected void printContent() {
        BrowserPanel panel = getContentProvider().getHtmlPanel();
        panel.print();

    }

    @Override
    protected void saveContent(Component parent) {

        File toFile = null;
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new HTMLFileFilter());

        int overwrite;
        int fileChooserResult;
        // Repeats the dialog while the user declines to overwrite an existing file; cancelling
        // leaves overwrite at YES_OPTION, so the loop ends with fileChooserResult not equal to
        // APPROVE_OPTION.
        do {
            overwrite = JOptionPane.YES_OPTION;
            if ((fileChooserResult = fileChooser.showSaveDialog(parent)) == JFileChooser.APPROVE_OPTION) {
                // A name with no dot gets ".htm", so "report" becomes "report.htm", while
                // "report.html" is kept unchanged.
                toFile = new File(X_addExtensionIfNeeded(fileChooser.getSelectedFile().getAbsolutePath(), ".htm"));
                if (toFile.exists()) {
                    overwrite = JOptionPane.showConfirmDialog(null, MessageFormat.format(GHMessages.HTMLContentCaptureActionFactory_fileAlreadyExist, toFile.getName()), "IBM Rational Integration Tester", JOptionPane.YES_NO_OPTION);
                }
            }
        } while (overwrite != JOptionPane.YES_OPTION);

        // Runs only when the last dialog was approved, either for a new file or after the user
        // agreed to overwrite.
        if (fileChooserResult == JFileChooser.APPROVE_OPTION) {
            //Copy the existing HTML file to the new given save location.
            File fromFile = new File(getContentProvider().getTempFile().getAbsolutePath());
            // The returned file is the same target, also when the copy failed and an error was
            // shown.
            toFile = X_copyFile(fromFile, toFile);

            //Copy any additional HTML document resource files to a folder based on the original filename.
            getContentProvider().saveFileResources(toFile);
        }
    }

    @Override
    protected void openContent() {
        try {
            // The temporary file is turned into a file URL string for the launcher; launch and URL
            // failures are only logged.
            ApplicationLauncher.launchDefaultBrowser(getContentProvider().getTempFile().toURI().toURL().toString());
        } catch (ApplicationLauncherException ale) {
            LoggerFactory.getLogger(HTMLContentCaptureActionFactory.class.getName()).log(Level.ERROR, ale, null);
        } catch (MalformedURLException mue) {
            LoggerFactory.getLogger(HTMLContentCaptureActionFactory.class.getName()).log(Level.ERROR, mue, null);
        }
    }

    @Override
    protected void addListenerToEnableButton(final JideButton button) {
        getContentProvider().getHtmlPanel().addContentListener(new BrowserPanel.ContentListener() {

            public void contentRendered() {
                // Posted with invokeLater so the enabled state always changes on the event
                // dispatch thread, whatever thread the panel notifies from.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        button.setEnabled(true);
                    }
                });
            }

            public void contentRemoved() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        button.setEnabled(false);
                    }
                });
            }
        });
    }

    /**
     * Will append the given extension to the fileName parameter if its last
     * part, the file's name, contains no ".". If we find the "." is already present then the
     * string is not modified.
     *
     * @param fileName the file path
     * @param ext the extension to append
     * @return the file path, with the extension if it was needed
     */
    private String X_addExtensionIfNeeded(String fileName, String ext) {
        // Only the last path element is checked, so a dot in a directory name such as
        // "/a.b/report" still gets the extension appended.
        if (new File(fileName).getName().lastIndexOf(".") == -1) {
            return (new StringBuilder(String.valueOf(fileName)).append(ext)).toString();
        }
        return fileName;
    }

    private File X_copyFile(File fromFile, File toFile) {
        FileInputStream from = null;
        FileOutputStream to = null;
        try {
            from = new FileInputStream(fromFile);
            to = new FileOutputStream(toFile);
            // Copies in 4096-byte chunks, writing only bytesRead bytes of each read so the final
            // partial chunk is not padded.
            byte[] buffer = new byte[4096];
            int bytesRead;

            while ((bytesRead = from.read(buffer)) != -1) {
                to.write(buffer, 0, bytesRead); // write
            }
        } catch (IOException IOEx) {
            final String msg = (new StringBuilder("Failed to copy from file '")).append(fromFile.getAbsolutePath()).append("' to file '").append(toFile.getAbsolutePath()).append("'.").toString();
            LOG.log(Level.ERROR, IOEx, msg);
            GeneralGUIUtils.showError(msg, null);
        } finally {
            // Each stream is closed in its own try, so a failure closing the source still lets the
            // target be closed.
            if (from != null) {
                try {
                    from.close();
                } catch (IOException e) {
                    final String msg = (new StringBuilder("Failed to close temp file '")).append(fromFile.getAbsolutePath()).append("'.").toString();
                    LOG.log(Level.ERROR, e, msg);
                }
            }
            if (to != null) {
                try {
                    to.close();
                } catch (IOException e) {
                    final String msg = (new StringBuilder("Failed to close new file '")).append(toFile.getAbsolutePath()).append("'.").toString();
                    LOG.log(Level.ERROR, e, msg);
                }
            }
        }

        return toFile;
    }

    /**
     * Reads the whole file into an array sized from its length; a missing file or a read error
     * yields an empty array instead of an exception.
     */
    public static byte[] getFileAsBytes(File file) {
        byte[] bytes = new byte[0];
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            try {
                //Since the length of a file can be greater than an integer,
                //the below cast can overflow.
                bytes = new byte[(int) file.length()];
                bis.read(bytes);
            } finally {
                bis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            bytes = new byte[0];
        }

        return bytes;
    }

}
