/*
 * Form for choosing a file extension and the program that opens it. On Windows it shows a list of
 * applications and a command field, each framed under one of two grouped radio buttons, and
 * X_togglePanelState enables one side and turns off the other. On other platforms only the command
 * field is shown. Construction creates the components, lays them out for the platform and then
 * fills in any existing extension and program. The dialog reads the fields through the getters to
 * validate them, and applyChanges copies the active source into the selected application.
 */
package com.talnoro.applicationlauncher.gui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.GHFileChooser;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.WindowsApplicationList;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

@SuppressWarnings("serial")
public class FileAssociationPanel extends AbstractApplicationPanel {
    /**
     * Read once from the look-and-feel defaults when the class loads. The dialog swaps between
     * this border and ERROR_BORDER on the extension field.
     */
    public static Border EMPTY_BORDER = (Border) UIManager.getDefaults().get("TextField.border");
    /**
     * Draws a red line outside the normal text-field border, so a flagged field keeps its usual
     * inner look.
     */
    public static Border ERROR_BORDER = new CompoundBorder(BorderFactory.createLineBorder(Color.RED), EMPTY_BORDER);

    private JTextField m_extTextField;
    private JList m_applicationList;
    /**
     * The same list object the caller passed in, minus the extension being edited; the dialog
     * checks a new extension against it.
     */
    private final ArrayList m_existingExtensions;
    private final String m_selectedExtension;
    private final String m_existingAssociatedProgram;
    /**
     * Stays null until applyChanges or setSelectedApplication sets it.
     */
    private String m_selectedApplication;
    private JButton m_browseButton;
    private JTextField m_commandText;
    private JRadioButton m_programListButton;
    private JRadioButton m_launchCmdButton;
    private JLabel m_programListLabel;
    private JLabel m_cmdLabel;

    /**
     * Null extension and program, as the two-argument constructor passes, mean a new association.
     * The fields are set before the X_ steps run because X_setupComponents reads them, and the
     * components exist before X_buildGUI adds them.
     */
    public FileAssociationPanel(ArrayList existingExtensions, String selectedExtension, String existingAssociatedProgram, boolean windowsPlatform) {
        super(windowsPlatform);
        m_existingExtensions = existingExtensions;
        // ArrayList.remove changes the caller's own list; an extension not in the list leaves it
        // unchanged.
        m_existingExtensions.remove(selectedExtension);  // Allow re-mapping to overwrite existing extension
        m_selectedExtension = selectedExtension;
        m_existingAssociatedProgram = existingAssociatedProgram;

        X_initialiseComponents();
        X_buildGUI();
        X_setupComponents();
    }

    public FileAssociationPanel(ArrayList existingExtensions, boolean windowsPlatform) {
        this(existingExtensions, null, null, windowsPlatform);
    }

    private void X_initialiseComponents() {
        // These components are built only on Windows and stay null elsewhere, so code that touches
        // them first checks isWindowsPlatform.
        if (isWindowsPlatform()) {
            m_applicationList = new JList(WindowsApplicationList.getList());
            m_applicationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_applicationList.setVisibleRowCount(13);

            m_programListButton = new JRadioButton(GHMessages.FileAssociationPanel_programList);
            // Both buttons run X_togglePanelState when clicked, so the enabled side follows the
            // choice; the ButtonGroup keeps at most one of them selected.
            m_programListButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    X_togglePanelState();
                }
            });
            m_launchCmdButton = new JRadioButton(GHMessages.FileAssociationPanel_launchCmd);
            m_launchCmdButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    X_togglePanelState();
                }
            });
            ButtonGroup group = new ButtonGroup();
            group.add(m_programListButton);
            group.add(m_launchCmdButton);

            m_programListLabel = new JLabel(GHMessages.FileAssociationPanel_chooseProgramToUse);
        }

        m_extTextField = new JTextField();
        // Fixes the preferred width at 100 pixels and keeps the field's default height.
        m_extTextField.setPreferredSize(new Dimension(100, m_extTextField.getPreferredSize().height));

        m_browseButton = new JButton(GHMessages.FileAssociationPanel_browse);
        m_browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GHFileChooser fileChooser = createFileChooser();
                if (fileChooser.showOpenDialog(FileAssociationPanel.this) == GHFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    String filepath = file.getAbsolutePath();
                    // A path with a space is quoted for the command line: double quotes when
                    // GeneralUtils reports Windows, single quotes otherwise, and no quotes if that
                    // quote character is already present. For example, C:\Program Files\app.exe
                    // becomes "C:\Program Files\app.exe" and /opt/my app/run becomes '/opt/my
                    // app/run'; a path without a space stays as it is.
                    if (filepath.contains(" ")) {
                        if (GeneralUtils.isWindowsPlatform()) {
                            if (!filepath.contains("\"")) {
                                filepath = "\"" + filepath + "\"";
                            }
                        } else {
                            if (!filepath.contains("'")) {
                                filepath = "'" + filepath + "'";
                            }
                        }
                    }
                    // Replaces whatever the command field held before.
                    m_commandText.setText(filepath);
                }
            }
        });

        // The browse listener above reads m_commandText only when clicked, and by then this field
        // has been created.
        m_commandText = new JTextField();
        m_cmdLabel = new JLabel(GHMessages.FileAssociationPanel_command1);
    }

    private void X_buildGUI() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        if (isWindowsPlatform()) {
            // Columns are label, 5-pixel gap, field and filler. Rows are the extension row, a gap,
            // the program list (which takes the spare height), a gap and the command panel.
            double[][] size = {{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, TableLayout.FILL},
                    {TableLayout.PREFERRED, 5, TableLayout.FILL, 5, TableLayout.PREFERRED}};
            setLayout(new TableLayout(size));

            add(new JLabel(GHMessages.FileAssociationPanel_fileExtension1), "0, 0");
            add(m_extTextField, "2, 0");

            // "0, 2, 3, 2" spans columns 0 to 3 on row 2, so the framed panel runs the full width.
            add(X_createProgramListPanel(), "0, 2, 3, 2");
            add(X_createLaunchCmdPanel(), "0, 4, 3, 4");
        } else {
            double[][] size = {{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, TableLayout.FILL},
                    {TableLayout.PREFERRED, 5, TableLayout.PREFERRED}};
            setLayout(new TableLayout(size));

            add(new JLabel(GHMessages.FileAssociationPanel_fileExtension2), "0, 0");
            add(m_extTextField, "2, 0");

            add(X_createLaunchCmdPanel(), "0,2,3,2");
        }
    }

    private void X_setupComponents() {
        // Pre-fills the form when an existing association is being edited.
        if (m_selectedExtension != null) {
            m_extTextField.setText(m_selectedExtension);
        }

        if (isWindowsPlatform()) {
            if (m_existingAssociatedProgram != null) {
                // A program that is in the Windows list is selected there and scrolled into view;
                // any other value is shown as a plain command.
                if (WindowsApplicationList.containsApplication(m_existingAssociatedProgram)) {
                    m_applicationList.setSelectedValue(m_existingAssociatedProgram, true);
                    m_programListButton.setSelected(true);
                } else {
                    // No idea what it is, so just drop into the command panel and show what's there.
                    m_commandText.setText(m_existingAssociatedProgram);
                    m_launchCmdButton.setSelected(true);
                }
            } else {
                // A new association starts on the program list.
                m_programListButton.setSelected(true);
            }
            // setSelected fires no action events, so the radio listeners that toggle the panel
            // have not run; this call brings the enabled state in line with the chosen button.
            X_togglePanelState();
        } else {
            // Unix only has the command to deal with.
            if (m_existingAssociatedProgram != null) {
                m_commandText.setText(m_existingAssociatedProgram);
            }
        }
    }

    private JPanel X_createProgramListPanel() {
        double[][] programSize = {{TableLayout.PREFERRED, TableLayout.FILL},
                {TableLayout.PREFERRED, 5, TableLayout.FILL}};

        JPanel programListPanel = new JPanel(new TableLayout(programSize));
        programListPanel.add(m_programListLabel, "0,0");
        programListPanel.add(new JScrollPane(m_applicationList), "0,2,1,2");

        return createTitledPanel(programListPanel, m_programListButton);
    }

    private JPanel X_createLaunchCmdPanel() {
        double[][] size = {{TableLayout.PREFERRED, 5, TableLayout.FILL, 5, TableLayout.PREFERRED},
                {TableLayout.PREFERRED}};
        JPanel launchCmdPanel = new JPanel(new TableLayout(size));
        launchCmdPanel.add(m_cmdLabel, "0,0");
        launchCmdPanel.add(m_commandText, "2,0");
        launchCmdPanel.add(m_browseButton, "4,0");
        m_commandText.setToolTipText(GHMessages.FileAssociationPanel_commandPathsShouldBeQuoted);

        // On Windows the command panel is framed with its radio button as the title; elsewhere
        // there is no choice, so it gets a plain titled border with padding.
        if (isWindowsPlatform()) {
            return createTitledPanel(launchCmdPanel, m_launchCmdButton);
        } else {
            launchCmdPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(GHMessages.FileAssociationPanel_command2),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            return launchCmdPanel;
        }

    }

    /**
     * Works only on a Windows panel, since the list, label and buttons are null otherwise. The
     * command field is made read-only rather than disabled, so its text stays visible and is still
     * there if the user switches back.
     */
    private void X_togglePanelState() {
        if (m_programListButton.isSelected()) {
            m_applicationList.setEnabled(true);
            m_programListLabel.setEnabled(true);

            m_commandText.setEditable(false);
            m_browseButton.setEnabled(false);
            m_cmdLabel.setEnabled(false);
        } else {
            m_applicationList.setEnabled(false);
            m_programListLabel.setEnabled(false);

            m_commandText.setEditable(true);
            m_browseButton.setEnabled(true);
            m_cmdLabel.setEnabled(true);
        }
    }

    /**
     * Returns the same list the constructor received, not a copy.
     */
    public ArrayList getExistingExtensions() {
        return m_existingExtensions;
    }

    public JList getList() {
        return m_applicationList;
    }

    public JTextField getExtensionTextField() {
        return m_extTextField;
    }

    public JTextField getCmdText() {
        return m_commandText;
    }

    public JRadioButton getprogramListButton() {
        return m_programListButton;
    }

    public JRadioButton getCmdButton() {
        return m_launchCmdButton;
    }

    public String getBannerSubTitle() {
        return GHMessages.FileAssociationPanel_associateExtWithProgramFrom;
    }

    public String getBannerTitle() {
        return GHMessages.FileAssociationPanel_fileExtAssociation;
    }

    public String getSelectedApplication() {
        return m_selectedApplication;
    }

    public void setSelectedApplication(String selectedApplication) {
        m_selectedApplication = selectedApplication;
    }

    /**
     * Called by the dialog's OK action; takes the value from the active source, trimming command
     * text so that "  vi  " gives "vi". If the program list is active with nothing selected, the
     * previous value is kept.
     */
    public void applyChanges() {
        if (isWindowsPlatform()) {
            if (m_programListButton.isSelected()) {
                if (m_applicationList.getSelectedIndex() != -1) {
                    m_selectedApplication = (String) m_applicationList.getSelectedValue();
                }
            } else {
                m_selectedApplication = m_commandText.getText().trim();
            }
        } else {
            m_selectedApplication = m_commandText.getText().trim();
        }
    }
}
