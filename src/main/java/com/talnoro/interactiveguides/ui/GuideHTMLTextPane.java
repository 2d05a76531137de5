package com.talnoro.interactiveguides.ui;

import com.talnoro.applicationlauncher.ApplicationLauncher;
import com.talnoro.applicationlauncher.ApplicationLauncherException;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.LookAndFeelTweaks;
import com.talnoro.utils.genericGUI.exception.GHExceptionDialog;
import com.ibm.icu.text.MessageFormat;

import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

/**
 * An HTML text component/pane for displaying the title, description and tip/suggestion fields of a guide.
 */
public final class GuideHTMLTextPane extends JTextPane implements HyperlinkListener {

    /**
     * Creates a new HTML text component/pane with no text.
     * @param baseURL the base URL, used to resolve relative references (eg. "../support/image")
     */
    public GuideHTMLTextPane(URL baseURL) {
        this(baseURL, null);
    }


    /**
     * Creates a new HTML text component/pane with the given HTML text
     * @param baseURL the base URL, used to resolve relative references (eg. "../support/image")
     * @param text the text of the component
     */
    public GuideHTMLTextPane(URL baseURL, String text) {
        setContentType("text/html");
        setOpaque(false);
        setEditable(false);
        if (getDocument() instanceof HTMLDocument) {
            ((HTMLDocument) getDocument()).setBase(baseURL);
        }
        setText(text);
        addHyperlinkListener(this);

        LookAndFeelTweaks.htmlize(this);

        if (getDocument() instanceof HTMLDocument) {
            ((HTMLDocument) getDocument()).setBase(baseURL);
        }
    }


    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                final URL url = e.getURL();

                // Hopefully the URL is valid.
                if (url != null) {
                    final String uriString = url.toURI().toString();

                    // Hopefully the URL is of a supported type too.
                    ApplicationLauncher.launchDefaultBrowser(uriString);
                } else {
                    // Invalid URL.
                    GHExceptionDialog.showDialog(new GHExceptionDialog.Builder(
                            MessageFormat.format(GHMessages.GuideHTMLTextPane_invalidUrlError, e.getDescription()))
                            .parent(this));
                }
            } catch (final ApplicationLauncherException | URISyntaxException ex) {
                GHExceptionDialog.showDialog(new GHExceptionDialog.Builder(GHMessages.GuideHTMLTextPane_errorTitle)
                        .detailedMessage(ex)
                        .parent(this));
            }
        }
    }
}
