/*
 * A CheckTitledPanel titled by any button, such as one radio button of a group; callers lay out
 * their controls in getContentPane.
 */
package com.talnoro.utils.genericGUI;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

public class ButtonTitledPanel extends CheckTitledPanel {

    private final AbstractButton m_button;

    public ButtonTitledPanel(AbstractButton button) {
        super(button);
        m_button = button;
    }

    public JPanel getContentPane() {
        return getSubPanel();
    }

    /**
     * Enables or disables the title button; the contents are enabled only while the button is
     * also selected.
     */
    public static void setWholePanelEnabled(ButtonTitledPanel panel, boolean enabled) {
        panel.setEnabled(enabled);
        panel.m_button.setEnabled(enabled);
        setComponentEnabled(panel.getContentPane(), enabled && panel.m_button.isSelected());
    }
}
