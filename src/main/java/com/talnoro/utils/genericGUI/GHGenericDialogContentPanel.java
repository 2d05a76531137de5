package com.talnoro.utils.genericGUI;

/**
 * A very simple interface for dialog panels.
 */
public interface GHGenericDialogContentPanel {


}
