/*
 * Small changes that make text components look like the rest of the look and feel:
 * makeMultilineLabel turns a text component into a read-only, wrapping label, and htmlize makes
 * an HTML pane use the label font and colour instead of the HTML defaults.
 */
package com.talnoro.utils.genericGUI;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;

public final class LookAndFeelTweaks {

    private LookAndFeelTweaks() {
    }

    public static void makeMultilineLabel(JTextComponent area) {
        area.setFont(UIManager.getFont("Label.font")); //$NON-NLS-1$
        area.setEditable(false);
        area.setOpaque(false);
        area.setFocusable(false);
        area.setBorder(BorderFactory.createEmptyBorder());
        if (area instanceof JTextArea) {
            ((JTextArea) area).setLineWrap(true);
            ((JTextArea) area).setWrapStyleWord(true);
        }
    }

    public static void htmlize(JEditorPane pane) {
        Font font = UIManager.getFont("Label.font"); //$NON-NLS-1$
        Color colour = UIManager.getColor("Label.foreground"); //$NON-NLS-1$
        if (font != null && pane.getDocument() instanceof HTMLDocument) {
            String rule = "body { font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt;" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + (colour == null ? "" : String.format(" color: #%06x;", colour.getRGB() & 0xffffff)) + " }"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            ((HTMLDocument) pane.getDocument()).getStyleSheet().addRule(rule);
        }
    }
}
