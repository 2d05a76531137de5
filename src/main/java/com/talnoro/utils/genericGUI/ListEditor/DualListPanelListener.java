package com.talnoro.utils.genericGUI.ListEditor;

/**
 * Listener interface for the DualListPanel
 */
public interface DualListPanelListener {
    /**
     * Notify users when the model has changed.
     */
    void dataChanged();
}
