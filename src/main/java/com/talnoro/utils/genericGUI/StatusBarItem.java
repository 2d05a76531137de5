/*
 * Shows a status bar label with a selection count and a total count, kept current from
 * StatusBarEvents; count updates replace the total and selection updates replace the selected
 * number.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.JStatusBarBlock;

import java.text.MessageFormat;

import javax.swing.JLabel;

public class StatusBarItem extends JStatusBarBlock implements StatusBarEventListener {

    private int m_count = 0;
    private int m_selectionCount = 0;

    public StatusBarItem(String name, int countStart) {
        super(new JLabel(" "));

        m_count = countStart;
        updateLabel();
    }

    public void statusBarEvent(StatusBarEvent evt) {

        if (evt.getEventID() == StatusBarEvent.COUNT_UPDATE) {
            try {
                // A payload that is not an Integer keeps the previous count, but the label is
                // still refreshed.
                m_count = ((Integer) evt.getEventObject()).intValue();
            } // keep the previous count
            catch (ClassCastException e) {
            }
            updateLabel();
        } else if (evt.getEventID() == StatusBarEvent.SELECTION_COUNT_UPDATE) {
            try {
                m_selectionCount = ((Integer) evt.getEventObject()).intValue();
            } // keep the previous count
            catch (ClassCastException e) {
            }
            updateLabel();
        }
    }

    protected void updateLabel() {
        // Arguments are passed as selection count then total, so 3 selected out of 10 formats with
        // {3, 10}; a component that is not a JLabel is silently skipped.
        try {
            ((JLabel) getComponent()).setText(MessageFormat.format(GHMessages.StatusBarItem_msgSelected, new Object[] {
                Integer.valueOf(m_selectionCount),
                Integer.valueOf(m_count)
            }));
            getComponent().invalidate();
        } catch (ClassCastException e) {
        }
    }
}
