package com.talnoro.utils.genericGUI;

import com.talnoro.utils.GHTextPane;

public interface PlainTextContentCapture {

    public GHTextPane getTextPane();

}
