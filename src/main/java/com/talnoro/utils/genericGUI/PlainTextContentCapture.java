/*
 * Exposes the text pane whose plain text can be captured.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.swing.ui.GHTextPane;

public interface PlainTextContentCapture {

    public GHTextPane getTextPane();

}
