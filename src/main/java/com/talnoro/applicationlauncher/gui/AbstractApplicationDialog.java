/*
 * Wraps an AbstractApplicationPanel in a modal dialog, with a banner at the top, the panel in the
 * centre and OK and Cancel buttons at the bottom. The constructor builds the layout and fills the
 * banner from the panel's title and subtitle. It then sizes the dialog to a fixed width while
 * keeping the packed height. OK records OK_OPTION, asks the panel to apply its edits and disposes;
 * Cancel only records CANCEL_OPTION and disposes. Subclasses reach both actions through the
 * getters, so they can enable OK or run it directly.
 */
package com.talnoro.applicationlauncher.gui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.BannerPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class AbstractApplicationDialog extends JDialog {
    private static final int DIALOG_WIDTH = 600;

    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    /**
     * Starts as cancel, so closing the dialog by its window frame, which disposes without running
     * either action, reports cancel.
     */
    private int m_selectedOption = CANCEL_OPTION;

    private OKAction m_okAction;
    private CancelAction m_cancelAction;

    private final AbstractApplicationPanel m_contentsPanel;

    private BannerPanel m_bannerPanel;

    public AbstractApplicationDialog(Window parent, String title, AbstractApplicationPanel contentsPanel) {
        super(parent, title, JDialog.DEFAULT_MODALITY_TYPE);
        m_contentsPanel = contentsPanel;

        // X_buildGUI creates the two actions, so getOKAction and getCancelAction return null until
        // it has run; subclasses can use them only after this constructor finishes.
        X_buildGUI();
        X_setupComponents();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(parent);

        pack();

        // Pack gives the natural height, and the width is then forced to 600; for example, a
        // packed size of 480x320 becomes 600x320.
        setSize(DIALOG_WIDTH, getSize().height);
    }

    /**
     * Returns OK_OPTION only if OK's doAction ran last; otherwise it returns the initial or
     * recorded cancel.
     */
    public int getSelectedOption() {
        return m_selectedOption;
    }

    private void X_buildGUI() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(getBannerPanel(), BorderLayout.NORTH);
        getContentPane().add(m_contentsPanel, BorderLayout.CENTER);
        getContentPane().add(X_createButtonsPanel(), BorderLayout.SOUTH);
    }

    private void X_setupComponents() {
        getBannerPanel().setTitle(m_contentsPanel.getBannerTitle());
        getBannerPanel().setSubtitle(m_contentsPanel.getBannerSubTitle());
    }

    private JPanel X_createButtonsPanel() {
        JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        optionsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        m_okAction = new OKAction();
        m_cancelAction = new CancelAction();

        optionsPanel.add(new JButton(m_okAction));
        optionsPanel.add(new JButton(m_cancelAction));

        return optionsPanel;
    }

    /**
     * Created on first use and then reused, so the panel X_buildGUI adds is the same one
     * X_setupComponents gives its titles to.
     */
    public BannerPanel getBannerPanel() {
        if (m_bannerPanel == null) {
            m_bannerPanel = new BannerPanel();
        }
        return m_bannerPanel;
    }

    public OKAction getOKAction() {
        return m_okAction;
    }

    public CancelAction getCancelAction() {
        return m_cancelAction;
    }

    public class OKAction extends AbstractAction {
        public OKAction() {
            super(GHMessages.AbstractApplicationDialog_ok);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            doAction();
        }

        /**
         * Public so that a double-click handler can take the same path as the button. applyChanges
         * runs before dispose, so the panel's result is already set when a modal setVisible call
         * returns to whoever showed the dialog.
         */
        public void doAction() {
            m_selectedOption = OK_OPTION;
            m_contentsPanel.applyChanges();
            dispose();
        }
    }

    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super(GHMessages.AbstractApplicationDialog_cancel);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            doAction();
        }

        public void doAction() {
            m_selectedOption = CANCEL_OPTION;
            dispose();
        }
    }
}
