/*
 * Builds the default progress panel: a fixed description beside an optional icon, a changing task
 * line, the inherited progress bar and cancel button. Task names are written on the dispatch
 * thread at once. Sub-task text is only stored in volatile fields, and a scheduler is asked to run
 * one shared runnable that builds the line from the latest values. Every change to the task line
 * fires "panelTextUpdated", which ProgressDialog listens for to repack itself.
 */
package com.talnoro.progressmonitor;

import com.talnoro.common.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

class DefaultProgressPanel extends ProgressPanel {
    private final String m_text;
    private final Icon m_icon;
    private final JTextArea m_label;
    /**
     * Written on the dispatch thread by setTaskName and read by the scheduler's runnable, hence
     * volatile.
     */
    private volatile String m_currentSubTaskLabelText;
    /**
     * Only ever set to non-blank text, because subTask ignores blank input.
     */
    private volatile String m_currentSubTaskText;

    private final SwingInvokeLaterScheduler m_subTaskScheduler;

    DefaultProgressPanel(String text, Icon icon) {
        m_text = text;
        m_icon=icon;
        // Must exist before X_buildGUI, because X_createTopPanel adds this text area to the top
        // panel.
        m_label = X_createTaskTextArea();
        X_buildGUI();

        m_subTaskScheduler = new SwingInvokeLaterScheduler(63, new Runnable() {
            @Override
            public void run() {
                // The runnable reads both fields when it runs, not when it was requested, so it
                // always shows the latest values; with task "Saving" and sub-task "a.xml" both are
                // passed to the DefaultProgressPanel_colon pattern, and a blank task shows the
                // sub-task alone.
                if (StringUtils.isNotBlank(m_currentSubTaskLabelText)) {
                    if (StringUtils.isNotBlank(m_currentSubTaskText)) {
                        updateLabelText(MessageFormat.format(GHMessages.DefaultProgressPanel_colon, m_currentSubTaskLabelText, m_currentSubTaskText));
                    } else {
                        updateLabelText(m_currentSubTaskLabelText);
                    }
                } else {
                    updateLabelText(m_currentSubTaskText);
                }
            }
        });
    }

    private void X_buildGUI() {
        // One column fills the width; the rows are the top panel (fills), a 5-pixel gap, the
        // progress bar (preferred height), a gap and the cancel button (preferred height, centred
        // horizontally).
        setLayout(new TableLayout(new double[][]{{-1},
                {-1, 5, -2, 5, -2}}));

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(X_createTopPanel(), "0,0");
        add(getProgressBar(), "0,2");
        add(getCancelButton(), "0,4,c,f");
    }

    private JPanel X_createTopPanel() {
        // Column 0 holds the icon at preferred width and column 2 fills the rest; row 0 is the
        // fixed text and row 2 is the changing task line.
        JPanel ret = new JPanel(new TableLayout(new double[][]{{-2, 5, -1},
                {-2, 5, -2}}));

        ret.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        ret.setBackground(Color.WHITE);

        if ( m_icon != null ) {
            JComponent label = new JLabel(m_icon);
            label.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
            // The icon spans rows 0 to 2 and is centred in both directions, so it stays beside
            // both lines of text.
            ret.add(label, "0,0,0,2,c,c");
        }
        m_label.setOpaque( false );
        ret.add(X_createFixedTextComponent(), "2,0");
        ret.add(m_label, "2,2");
        return ret;
    }

    /** @return the chunk of text that does not change */
    private JTextArea X_createFixedTextComponent() {
        JTextArea info = new JTextArea(m_text, 0, 40);
        info.setEditable(false);
        info.setLineWrap(true);
        info.setWrapStyleWord(true);
        info.setMargin(new Insets(3, 5, 3, 5));
        info.setFont(getFont());
        info.setOpaque(false);
        return info;
    }

    /** @return the chunk of text that changes as tasks are worked on */
    private JTextArea X_createTaskTextArea() {
        JTextArea info = new JTextArea(GHMessages.DefaultProgressPanel_processing, 0, 40);
        info.setEditable(false);
        info.setLineWrap(true);
        info.setWrapStyleWord(true);
        info.setFont(getFont());
        info.setOpaque(false);
        return info;
    }

    @Override
    protected synchronized void setTaskName(final String name) {
        // The update is posted to the dispatch thread; a new task name replaces any sub-task text
        // on screen until the next subTask call.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                m_currentSubTaskLabelText = name;
                updateLabelText(m_currentSubTaskLabelText);
            }
        });
    }

    @Override
    protected synchronized void subTask(String currentSubTaskText) {
        // Blank sub-task text is dropped, so the previous sub-task line stays on screen.
        if(StringUtils.isNotBlank(currentSubTaskText)){
            m_currentSubTaskText = currentSubTaskText;
            m_subTaskScheduler.requestInvokeLater();
        }
    }

    private void updateLabelText(String newText) {
        String oldValue = m_label.getText();
        m_label.setText(newText);
        // ProgressDialog repacks its dialog on this event, so the dialog grows or shrinks to fit
        // the new text.
        firePropertyChange("panelTextUpdated", oldValue, newText);
    }
}
