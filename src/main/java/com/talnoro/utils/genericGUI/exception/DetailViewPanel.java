/*
 * Read-only scrolling text pane that shows a details string, or a placeholder message when the
 * string is null, empty or whitespace. Line wrapping is on by default and is switched through the
 * inner pane, whose viewport-width tracking decides whether long lines wrap or scroll sideways.
 */
package com.talnoro.utils.genericGUI.exception;

import com.talnoro.common.nls.GHMessages;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.commons.lang.StringUtils;

class DetailViewPanel extends JPanel {
    public static final int HEIGHT = 250;
    public static final int WIDTH = 500;

    private final OptionallyWrappedTextPane m_detailText = 
        new OptionallyWrappedTextPane();

    public DetailViewPanel(String details) {
        this(details, true);
    }

    public DetailViewPanel(String details, boolean isLineWrapped) {
        setLayout(new BorderLayout());

        if (StringUtils.isBlank(details)) {
            details = GHMessages.DetailViewPanel_noDetailAvailable;
        }
        m_detailText.setText(details);
        m_detailText.setEditable(false);
        m_detailText.setLineWrapped(isLineWrapped);

        add(new JScrollPane(m_detailText), BorderLayout.CENTER);
    }

    public String getDetails() {
        return m_detailText.getText();
    }

    class OptionallyWrappedTextPane extends JTextPane {
        private boolean isLineWrapped;

        @Override
        public boolean getScrollableTracksViewportWidth() {
            return isLineWrapped;
        }

        public boolean isLineWrapped() {
            return isLineWrapped;
        }

        public void setLineWrapped(boolean isLineWrapped) {
            this.isLineWrapped = isLineWrapped;
        }
    }
}
