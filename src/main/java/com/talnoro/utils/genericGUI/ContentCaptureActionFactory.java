/*
 * Builds a row of content-capture buttons (save, print, copy, open) on a given Swing container and
 * routes their clicks to abstract operations that subclasses implement for one kind of content
 * provider. addButtons always adds save and print, then adds copy only when the provider
 * implements PlainTextContentCapture and open only when it implements HTMLContentCapture. Every
 * button is created disabled and handed to the subclass hook addListenerToEnableButton, which
 * decides when it becomes usable. The provider is fixed at construction and read back by
 * subclasses through getContentProvider.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 *
 * Content capture buttons are:
 * <ul>
 * <li> Save
 * <li> Print
 * <li> Copy (plain text content only)
 * <li> Open (HTML content only)
 *
 *
 */

public abstract class ContentCaptureActionFactory<T> {

    private final T contentProvider;
    /**
     * Named after the runtime class, so each subclass logs under its own concrete class name
     * rather than this abstract one.
     */
    protected final Logger LOG = LoggerFactory.getLogger(getClass().getName());

    protected ContentCaptureActionFactory(T contentProvider) {
        this.contentProvider = contentProvider;
    }

    protected T getContentProvider() {
        return contentProvider;
    }

    /**
     * Buttons are added in a fixed order: save, print, then copy and open when they apply; a
     * provider implementing both capture interfaces gets all four buttons.
     */
    public void addButtons(JComponent component) {
        addSaveButton(component);
        addPrintButton(component);

        if (contentProvider instanceof PlainTextContentCapture) {
            addCopyButton(component);
        }

        if (contentProvider instanceof HTMLContentCapture) {
            addOpenContent(component);
        }
    }

    private void addCopyButton(JComponent component) {
        ImageIcon icon = ImageRegistry.getImage(SharedImages.COPY);
        String tooltip = GHMessages.ContentCaptureActionFactory_copy;
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyContent();
            }
        };

        createButton(component, icon, tooltip, actionListener);
    }

    private void addPrintButton(JComponent component) {
        ImageIcon icon = GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/print.gif");
        String tooltip = GHMessages.ContentCaptureActionFactory_print;
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                printContent();
            }
        };

        createButton(component, icon, tooltip, actionListener);
    }

    private void addSaveButton(JComponent component) {
        ImageIcon icon = GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/Export16.gif");
        String tooltip = GHMessages.ContentCaptureActionFactory_export;
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The event source is the clicked button itself, which then serves as the parent
                // component for the save dialog.
                saveContent((Component) e.getSource());
            }
        };
        createButton(component, icon, tooltip, actionListener);
    }

    private void addOpenContent(JComponent component) {
        ImageIcon icon = GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/news_view.png");
        String tooltip = GHMessages.ContentCaptureActionFactory_openExternally;
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openContent();
            }
        };

        createButton(component, icon, tooltip, actionListener);
    }

    private void createButton(JComponent comp, ImageIcon icon, String tooltip, ActionListener actionListener) {
        JideButton button = new JideButton(icon);
        button.setToolTipText(tooltip);
        button.addActionListener(actionListener);
        // Starts disabled so nothing can be captured before the subclass listener reports that
        // there is content.
        button.setEnabled(false);
        comp.add(button);
        addListenerToEnableButton(button);
    }

    /**
     * Called once for every created button; implementations must register whatever listener turns
     * that button on, and possibly off again.
     */
    protected abstract void addListenerToEnableButton(JideButton button);

    protected abstract void copyContent();

    protected abstract void printContent();

    protected abstract void saveContent(Component parent);

    protected abstract void openContent();

}
