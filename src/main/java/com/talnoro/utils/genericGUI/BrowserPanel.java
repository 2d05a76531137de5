/*
 * Shows an HTML file in a read-only editor pane, or how to view it when it cannot be read here.
 * Content listeners hear when a page has been
 * rendered and when it is removed again, so that actions on the content can follow it.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BrowserPanel extends JPanel {

    public interface ContentListener {
        void contentRendered();

        void contentRemoved();
    }

    private final JEditorPane m_pane = new JEditorPane();
    private final List<ContentListener> m_listeners = new CopyOnWriteArrayList<ContentListener>();

    public BrowserPanel() {
        super(new BorderLayout());
        m_pane.setEditable(false);
        m_pane.setContentType("text/html"); //$NON-NLS-1$
        // "page" is fired once the page has been loaded into the pane
        m_pane.addPropertyChangeListener("page", e -> { //$NON-NLS-1$
            for (ContentListener l : m_listeners) {
                l.contentRendered();
            }
        });
        add(new JScrollPane(m_pane), BorderLayout.CENTER);
    }

    public void addContentListener(ContentListener listener) {
        m_listeners.add(listener);
    }

    /**
     * Shows the file; when it cannot be read the panel says how to view it instead.
     */
    public void openFile(File file) {
        if (file == null) {
            throw new IllegalArgumentException(GHMessages.BrowserPanel_fileOpenCannotBeNullException);
        }
        // a new document, so that opening the same file again reloads it
        m_pane.setDocument(m_pane.getEditorKit().createDefaultDocument());
        try {
            m_pane.setPage(file.toURI().toURL());
        } catch (IOException e) {
            LoggerFactory.getLogger(BrowserPanel.class).log(Level.WARNING, e, null);
            m_pane.setText(GHMessages.BrowserPanel_howToViewReport);
        }
    }

    public void clear() {
        m_pane.setDocument(m_pane.getEditorKit().createDefaultDocument());
        for (ContentListener l : m_listeners) {
            l.contentRemoved();
        }
    }

    public void print() {
        try {
            m_pane.print();
        } catch (PrinterException e) {
            LoggerFactory.getLogger(BrowserPanel.class).log(Level.ERROR, e, null);
        }
    }
}
