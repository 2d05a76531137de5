/*
 * Implements the content-capture actions for plain text held in the provider's text pane. Copy
 * puts the current selection, or the whole text when nothing is selected, on the clipboard; print
 * prints a fresh pane filled with the same text; save asks for a path, adding ".txt" when the name
 * has no dot, and writes the pane's text there. Open does nothing for this content. Buttons become
 * enabled the first time the pane fires a "document" property change, and nothing here disables
 * them again.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.TxtFileFilter;
import com.ibm.greenhat.logging.Level;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

public class PlainTextContentCaptureActionFactory extends ContentCaptureActionFactory<PlainTextContentCapture> {

    private static final long serialVersionUID = -3607268191461775461L;

    public PlainTextContentCaptureActionFactory(PlainTextContentCapture contentProvider) {
        super(contentProvider);
    }

    @Override
    public void copyContent() {
        final JTextPane textPane = getContentProvider().getTextPane();
        // With no selection, selects all so everything is copied, then collapses the selection to
        // the start so no highlight remains afterward.
        if (textPane.getSelectedText() == null) {
            textPane.selectAll();
            textPane.copy();
            textPane.select(0, 0);
        } else {
            textPane.copy();
        }
    }

    @Override
    protected void printContent() {
        try {
            // Printing from a separate pane that carries only the text leaves the displayed pane's
            // selection and state untouched.
            final JTextPane textPane = new JTextPane();
            textPane.setText(getContentProvider().getTextPane().getText());
            textPane.print();
        } catch (PrinterException e) {
            LOG.log(Level.ERROR, e, "Failed to print from JTextPane");
        }
    }

    @Override
    protected void saveContent(Component parent) {
        File toFile = null;
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new TxtFileFilter());
        int overwrite;
        int fileChooserResult;
        // Same prompt loop as the HTML save: declining an overwrite reopens the dialog, and
        // cancelling ends it.
        do {
            overwrite = JOptionPane.YES_OPTION;
            if ((fileChooserResult = fileChooser.showSaveDialog(parent)) == JFileChooser.APPROVE_OPTION) {
                toFile = new File(X_addExtensionIfNeeded(fileChooser.getSelectedFile().getAbsolutePath(), ".txt"));
                if (toFile.exists()) {
                    overwrite = JOptionPane.showConfirmDialog(null, MessageFormat.format(GHMessages.PlainTextContentCaptureActionFactory_fileAlreadyExist, toFile.getName()), "IBM Rational Integration Tester", JOptionPane.YES_NO_OPTION);
                }
            }
        } while (overwrite != JOptionPane.YES_OPTION);

        // toFile is assigned whenever a dialog is approved, so it is non-null in this branch.
        if (fileChooserResult == JFileChooser.APPROVE_OPTION) {
            toFile = X_writeFile(toFile);
        }
    }

    @Override
    protected void openContent() {
        // Plain text content is not opened outside of the application
    }

    @Override
    protected void addListenerToEnableButton(final JideButton button) {
        final JTextPane textPane = getContentProvider().getTextPane();

        textPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The listener fires for every property change; only a replaced document counts as
                // new content.
                if (evt.getPropertyName().equals("document")) {
                    button.setEnabled(true);
                }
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
        if (new File(fileName).getName().lastIndexOf(".") == -1) {
            return (new StringBuilder(String.valueOf(fileName)).append(ext)).toString();
        } else {
            return fileName;
        }
    }

    private File X_writeFile(File file) {
        BufferedWriter out = null;
        try {
            // Opening the writer this way replaces any existing content of the chosen file.
            out = new BufferedWriter(new FileWriter(file.getAbsolutePath()));
            // The text is read from the pane at write time, not when the dialog was opened.
            out.write(getContentProvider().getTextPane().getText());
        } catch (IOException IOEx) {
            final String msg = (new StringBuilder("Failed to write file '")).append(file.getAbsolutePath()).append("'.").toString();
            LOG.log(Level.ERROR, IOEx, msg);
            // Write failures are logged and shown, and the file is still returned to the caller.
            GeneralGUIUtils.showError(msg, null);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    final String msg = (new StringBuilder("Failed to close file '")).append(file.getAbsolutePath()).append("'.").toString();
                    LOG.log(Level.ERROR, e, msg);
                }
            }
        }

        return file;
    }

}
