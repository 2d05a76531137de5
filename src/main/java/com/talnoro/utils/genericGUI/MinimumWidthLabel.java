package com.talnoro.utils.genericGUI;

import java.awt.Dimension;

import javax.swing.JTextPane;

/**
 * A multi-line (text wrapping) label that is always only as wide as necessary,
 * the benefit being that multiple columns won't be artificially enforced by the
 * layout manager, the downside being that you may require scroll bars.
 *
 */
public final class MinimumWidthLabel extends JTextPane {

    public MinimumWidthLabel(final String text) {
        setContentType("text/html");
        setText(text);
        LookAndFeelTweaks.makeMultilineLabel(this);
        LookAndFeelTweaks.htmlize(this);
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension superSize = super.getPreferredSize();
        return new Dimension(0, superSize.height);
    }
}
