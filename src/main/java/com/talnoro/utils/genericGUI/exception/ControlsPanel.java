/*
 * Button bar for the exception dialog, with details and copy buttons on the left and one button
 * per Option on the right. Each click is reported as a property change named CONTROL_SELECTED
 * whose new value is a Control. An option click first records its Option so that whoever handles
 * the event can read it through getOption. The details button keeps its own expanded flag and
 * swaps its label and tooltip on each press.
 */
package com.talnoro.utils.genericGUI.exception;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.exception.GHExceptionDialog.Option;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

class ControlsPanel extends JPanel implements ClipboardOwner {
    public static final String CONTROL_SELECTED = "controlselectedproperty";

    /**
     * Kinds of click reported as the new value of a CONTROL_SELECTED change.
     */
    enum Control {
        DETAILS_CONTRACTED, DETAILS_EXPANDED, COPY_TO_CLIPBOARD, OPTION_SELECTED
    };

    private static final String CONTRACTED_TEXT = GHMessages.ControlsPanel_details1;
    private static final String EXPANDED_TEXT = GHMessages.ControlsPanel_details2;
    private final Map<JButton, Option> m_optionMap = new HashMap<JButton, Option>();
    private final JButton m_detailsButton = new JButton(new AbstractAction() {
        // Starts contracted, matching the label set in X_createDetailsAndCopyPanel.
        private boolean m_isExpanded = false;

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!m_isExpanded) {
                m_isExpanded = true;
                ((JButton)e.getSource()).setText(EXPANDED_TEXT);
                m_detailsButton.setToolTipText(GHMessages.ControlsPanel_clickHideDetailView);
                X_fireControlEvent(Control.DETAILS_EXPANDED);
            } else {
                m_isExpanded = false;
                ((JButton)e.getSource()).setText(CONTRACTED_TEXT);
                m_detailsButton.setToolTipText(GHMessages.ControlsPanel_clickViewDetail);
                X_fireControlEvent(Control.DETAILS_CONTRACTED);
            }
        }
    });
    private final JButton m_copyButton = new JButton(new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            X_fireControlEvent(Control.COPY_TO_CLIPBOARD);
        }
    });
    /**
     * Null until an option button is pressed.
     */
    private Option m_option;

    public ControlsPanel(Option... options) {
        // A null or empty options array falls back to a single OK button.
        List<Option> optionList = (options == null || options.length == 0) ? Collections.singletonList(Option.OK) : Arrays
                .asList(options);
        setLayout(new BorderLayout());
        add(X_createDetailsAndCopyPanel(), BorderLayout.WEST);
        add(X_createOptionsPanel(optionList), BorderLayout.EAST);
    }

    public Option getOption() {
        return m_option;
    }

    /**
     * @param options
     *            not null or empty
     */
    private Component X_createOptionsPanel(List<Option> options) {
        JPanel ret = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));

        boolean first = true;
        for (Option o : options) {
            JButton button = X_createOptionButton(o);
            // Only the first option button, the left-most one, is set to paint its focus.
            if (first) {
                button.setFocusPainted(true);
                first = false;
            }
            // The map lets the click handler turn the event source back into its Option.
            m_optionMap.put(button, o);
            ret.add(button);
        }

        return ret;
    }

    private JButton X_createOptionButton(Option o) {
        JButton ret = new JButton(o.toString());
        ret.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                final Object source = e.getSource();
                // The option is stored before the event fires so listeners can read it through
                // getOption.
                m_option = m_optionMap.get(source);

                X_fireControlEvent(Control.OPTION_SELECTED);
            }
        });
        return ret;
    }

    private Component X_createDetailsAndCopyPanel() {
        JPanel ret = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));

        m_detailsButton.setToolTipText(GHMessages.ControlsPanel_clickViewDetailStackTrace);
        m_detailsButton.setText(CONTRACTED_TEXT);

        m_copyButton.setText(GHMessages.ControlsPanel_copyToClipboard);
        m_copyButton.setToolTipText(GHMessages.ControlsPanel_clickCopyToClipboard);

        ret.add(m_detailsButton);
        ret.add(m_copyButton);

        return ret;
    }

    private void X_fireControlEvent(Control actionType) {
        // The old value is always null and the new value never is, so firePropertyChange never
        // treats them as equal and every click fires, including repeats such as two copy clicks.
        firePropertyChange(CONTROL_SELECTED, null, actionType);
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // Do nothing.
    }
}
