/*
 * Dialog for associating a file extension with a program, driving a FileAssociationPanel. After
 * the base dialog is built, it adds listeners to the extension field, the command field and, on
 * Windows, the program list and the two radio buttons. Each listener re-runs X_buildOKState. That
 * method marks the extension field with an error border and tooltip when the extension is invalid,
 * and it enables OK only when the extension is valid and the active program source is filled in. A
 * double-click in the program list runs OK directly when OK is enabled.
 */
package com.talnoro.applicationlauncher.gui;

import com.talnoro.common.nls.GHMessages;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class FileAssociationDialog extends AbstractApplicationDialog {
    private FileAssociationPanel m_fileAssociationPanel;

    public FileAssociationDialog(Dialog parent, String title, FileAssociationPanel fileAssociationPanel) {
        super(parent, title, fileAssociationPanel);
        m_fileAssociationPanel = fileAssociationPanel;
        // Listeners are attached only after super has built the panel into the dialog.
        // X_buildOKState then runs once to set the starting state, because listeners react only to
        // later changes.
        X_setupActions();
        X_buildOKState();
    }

    private void X_setupActions() {
        // The panel creates the list and radio buttons only when it was built for Windows, so
        // their listeners are attached only in that case.
        if (m_fileAssociationPanel.isWindowsPlatform()) {
            m_fileAssociationPanel.getList().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // The enabled check keeps a double-click from skipping validation; for
                    // example, with an empty extension a double-click does nothing.
                    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && getOKAction().isEnabled()) {
                        getOKAction().doAction();
                    }
                }
            });
            m_fileAssociationPanel.getList().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    X_buildOKState();
                }
            });
            // Clicking a radio button changes which source counts, so the OK state has to be
            // worked out again.
            m_fileAssociationPanel.getprogramListButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    X_buildOKState();
                }
            });
            m_fileAssociationPanel.getCmdButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    X_buildOKState();
                }
            });
        }
        // All three document callbacks revalidate, so typing, deleting and attribute changes each
        // update the OK state.
        m_fileAssociationPanel.getExtensionTextField().getDocument().addDocumentListener(new DocumentListener() {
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
        m_fileAssociationPanel.getCmdText().getDocument().addDocumentListener(new DocumentListener() {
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
        JTextField extentionText = m_fileAssociationPanel.getExtensionTextField();
        String extension = extentionText.getText().trim();
        // The checks run in order and the first failure wins: empty after trim, then containing a
        // dot, then already associated. " txt " trims to "txt" and passes the first two checks;
        // ".txt" fails the second.
        if (extension.length() == 0) {
            extentionText.setToolTipText(GHMessages.FileAssociationDialog_mustDefineExtToAssociate);
            extentionText.setBorder(FileAssociationPanel.ERROR_BORDER);
            getOKAction().setEnabled(false);
        } else if (extension.indexOf('.') != -1) {
            extentionText.setToolTipText(GHMessages.FileAssociationDialog_extMustContainChar);
            extentionText.setBorder(FileAssociationPanel.ERROR_BORDER);
            getOKAction().setEnabled(false);
        } else
			if (m_fileAssociationPanel.getExistingExtensions().contains(extension)) {
            extentionText.setToolTipText(GHMessages.FileAssociationDialog_extAlreadyHasAssociation);
            extentionText.setBorder(FileAssociationPanel.ERROR_BORDER);
            getOKAction().setEnabled(false);
        } else {
            // A valid extension clears the error marking before the program source is checked, so
            // the field looks normal even if OK stays disabled.
            extentionText.setBorder(FileAssociationPanel.EMPTY_BORDER);
            extentionText.setToolTipText(null);

            if (m_fileAssociationPanel.isWindowsPlatform()) {
                // On Windows the selected radio button decides the source. The list needs a
                // selection and the command needs non-empty text; a filled source whose button is
                // not selected does not count.
                if (m_fileAssociationPanel.getList().getSelectedIndex() != -1 && m_fileAssociationPanel.getprogramListButton().isSelected()) {
                    getOKAction().setEnabled(true);
                } else if (m_fileAssociationPanel.getCmdText().getText().length() != 0 && m_fileAssociationPanel.getCmdButton().isSelected()) {
                    getOKAction().setEnabled(true);
                } else {
                    getOKAction().setEnabled(false);
                }
            } else {
                // Other platforms have only the command field, judged by its untrimmed length.
                if (m_fileAssociationPanel.getCmdText().getText().length() != 0) {
                    getOKAction().setEnabled(true);
                } else {
                    getOKAction().setEnabled(false);
                }
            }
        }
    }
}
