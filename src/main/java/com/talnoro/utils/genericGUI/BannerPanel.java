/*
 * The strip across the top of a dialog: a bold title over a line of explaining text, on the
 * text-field background, with a line below. BannerBuilder collects the two strings for the
 * dialogs that build the banner only when they lay themselves out.
 */
package com.talnoro.utils.genericGUI;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class BannerPanel extends JPanel {

    private final JLabel m_title = new JLabel();
    private final JLabel m_subtitle = new JLabel();

    public BannerPanel() {
        super(new BorderLayout(0, 4));
        setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("Separator.foreground")), //$NON-NLS-1$
                BorderFactory.createEmptyBorder(8, 10, 8, 10)));
        m_title.setFont(m_title.getFont().deriveFont(Font.BOLD));
        m_subtitle.setFont(m_subtitle.getFont().deriveFont(Font.PLAIN));
        add(m_title, BorderLayout.NORTH);
        add(m_subtitle, BorderLayout.CENTER);
    }

    public void setTitle(String title) {
        m_title.setText(title);
    }

    public void setSubtitle(String subtitle) {
        m_subtitle.setText(subtitle);
    }

    public static class BannerBuilder {
        private String m_title;
        private String m_text;

        public BannerBuilder title(String title) {
            m_title = title;
            return this;
        }

        public BannerBuilder text(String text) {
            m_text = text;
            return this;
        }

        public BannerPanel build() {
            BannerPanel panel = new BannerPanel();
            panel.setTitle(m_title);
            panel.setSubtitle(m_text);
            return panel;
        }
    }
}
