/*
 * Dialog for choosing the application that opens a file, driving an OpenWithPanel. It listens to
 * the command field and, on Windows, to the application list and the two source buttons. After
 * each change it works out again whether OK is enabled. A double-click in the list confirms the
 * choice when OK is enabled. Unlike FileAssociationDialog there is no extension to validate, only
 * a program source.
 */
package com.talnoro.applicationlauncher.gui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class OpenWithDialog extends AbstractApplicationDialog {
    private OpenWithPanel m_openWithPanel;

    public OpenWithDialog(Window parent, String title, OpenWithPanel openWithPanel) {
        super(parent, title, openWithPanel);
        m_openWithPanel = openWithPanel;
        X_setupActions();
        // Sets the starting OK state, because the listeners react only to later changes.
        X_buildOKState();
    }

    private void X_setupActions() {
        // The list and source buttons are used only on Windows, so their listeners are attached
        // only then.
        if (m_openWithPanel.isWindowsPlatform()) {
            m_openWithPanel.getList().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Confirms through the same doAction as the OK button, and only while OK is
                    // enabled; for example, a double-click with no valid source does nothing.
                    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && getOKAction().isEnabled()) {
                        getOKAction().doAction();
                    }
                }
            });
            m_openWithPanel.getList().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    X_buildOKState();
                }
            });
            m_openWithPanel.getAppListButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    X_buildOKState();
                }
            });
            m_openWithPanel.getCmdButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    X_buildOKState();
                }
            });
        }
        m_openWithPanel.getCmdText().getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                X_buildOKState();
            }

            public void insertUpdate(DocumentEvent e) {
                X_buildOKState();
            }

            public void removeUpdate(DocumentEvent e) {
                X_buildOKState();
            }
        });
    }

    private void X_buildOKState() {
        if (m_openWithPanel.isWindowsPlatform()) {
            // On Windows the selected button decides which source must be filled: a list selection
            // for the application list, non-empty command text for the command.
            if (m_openWithPanel.getList().getSelectedIndex() != -1 && m_openWithPanel.getAppListButton().isSelected()) {
                getOKAction().setEnabled(true);
            } else if (m_openWithPanel.getCmdText().getText().length() > 0 && m_openWithPanel.getCmdButton().isSelected()) {
                getOKAction().setEnabled(true);
            } else {
                getOKAction().setEnabled(false);
            }
        } else {
            // Other platforms have only the command field, judged by its untrimmed length.
            if (m_openWithPanel.getCmdText().getText().length() > 0) {
                getOKAction().setEnabled(true);
            } else {
                getOKAction().setEnabled(false);
            }
        }
    }
}
