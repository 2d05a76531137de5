/*
 * Shows a hidden, clickable label that becomes visible with an update message once newer product
 * information arrives. On construction it registers with the ProductInformationProvider singleton,
 * which calls informationDownloaded at once with already downloaded information or later from its
 * own thread. Both paths go through handleLatestInfo, which
 * compares versions and moves to the Swing event thread before updateLabel changes the component.
 * The click handler and updateLabel share the target URL through synchronized accessors.
 */
package com.talnoro.common.hosted;

import com.talnoro.applicationlauncher.ApplicationLauncher;
import com.talnoro.common.Version;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A label that can be added to the UI to advertise when a new version of a
 * product is available for download.
 */
public class ProductInformationLabel
extends JLabel
implements ProductInformationListener {

    private static final String DEFAULT_TEXT = "";
    private static final String DEFAULT_LINK = "https://products.example/testing/";

    private static final Icon ICON_INFORMATION = GeneralGUIUtils.getIcon("com.talnoro.common", "common/16x16_information.png");

    /**
     * Starts null but is set to DEFAULT_LINK in the constructor; the downloaded information
     * carries its links in the label's text.
     */
    private String url = null;

    public ProductInformationLabel() {
        super();

        setText(DEFAULT_TEXT);
        setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setToolTipText(GHMessages.ProductInformationLabel_tooltip);

        url = DEFAULT_LINK;

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a single left click opens the browser; double clicks and other buttons are
                // ignored.
                if(e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
                    try {
                        ApplicationLauncher.launchDefaultBrowser(getURL());

                    } catch (Exception ex) {
                        Logger.getLogger(ProductInformationLabel.class.getName()).log(Level.WARNING,
                                "Could not open the default browser for " + getURL(), ex);
                    }
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Blue on hover and black on exit give a link-like cue; exit always restores black
                // rather than any earlier colour.
                setForeground(Color.blue);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setForeground(Color.black);
            }
        });

        // Stays hidden until updateLabel receives a non-null update comment.
        setVisible(false);
        // Registration comes after the label is fully set up, because the provider may already
        // hold information that is applied straight away; otherwise the listener is queued and
        // will be called when the download finishes.
        ProductInformationProvider.getInstance().registerProductInformationListener(this);
    }

    @Override
    public void informationDownloaded(final String versionNumber, final String content) {
        handleLatestInfo(versionNumber, content);
    }

    private void handleLatestInfo(final String latestVersion, final String latestInfo)
    {
        //if the version of this product is newer than the installed
        if(latestInfo != null)
        {
            final String currentVersion = Version.RELEASE_VERSION_STRING;
            // Nothing changes unless the installed version compares as strictly older, so equal
            // versions leave the label hidden.
            if(ProductVersionUtils.isUpdatePossible(currentVersion, latestVersion))
            {
                // Provider callbacks arrive on its executor thread, so Swing changes are posted to
                // the event thread; when already on it, the update runs immediately.
                if(SwingUtilities.isEventDispatchThread()){
                    updateLabel(latestInfo);
                } else {
                    SwingUtilities.invokeLater(new Runnable(){
                        @Override
                        public void run() {
                            updateLabel(latestInfo);
                        }
                    });
                }
            }
        }
    }

    private synchronized String getURL() {
        return this.url;
    }

    private synchronized void setURL(final String s) {
        // Null links are ignored, so the previous URL, initially DEFAULT_LINK, stays in effect.
        if(s != null) {
            this.url = s;
        }
    }

    private void updateLabel(final String comment)
    {
        // Without a comment the label keeps its current visibility and text but still takes the
        // icon.
        if(comment != null) {
            setVisible(true);
            setText(comment);
        }

        setIcon(ICON_INFORMATION);

        validate();
    }


}
