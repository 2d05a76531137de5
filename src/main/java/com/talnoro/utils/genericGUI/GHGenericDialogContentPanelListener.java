package com.talnoro.utils.genericGUI;

/**
 * Listener interface associated with the GHGenericDialogContentPanel interface.
 */
public interface GHGenericDialogContentPanelListener {

}
