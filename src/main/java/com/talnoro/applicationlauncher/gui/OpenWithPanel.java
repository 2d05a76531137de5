/*
 * Presents an "open with" choice for a resource and turns it into one command string. On Windows
 * it offers two mutually exclusive routes: picking a program from a sorted list of names read from
 * the registry for the file extension, or typing or browsing for a command. On other platforms
 * only the command route exists. The constructor must create the components, then lay them out,
 * then set their initial state, because the state step reads the registry map and the radio
 * buttons. Nothing is stored until applyChanges copies the current choice into the selected
 * application, which callers then read through getSelectedApplication.
 */
package com.talnoro.applicationlauncher.gui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.GHFileChooser;
import com.talnoro.utils.WindowsApplicationList;
import com.talnoro.utils.registry.RegistryException;

import info.clearthought.layout.TableLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class OpenWithPanel extends AbstractApplicationPanel
{
    private JCheckBox    m_alwaysCheckBox;

    private JList        m_applicationList;

    /**
     * Holds the result of the last applyChanges or setSelectedApplication call; applyChanges
     * leaves it untouched when the program route is chosen but no list row is selected.
     */
    private String       m_selectedApplication;
    private JButton      m_browseButton;
    private JTextField   m_commandText;
    private JRadioButton m_programListButton;
    private JRadioButton m_launchCmdButton;
    /**
     * Fixed at construction; when false the always-use check box is forced off and disabled, so
     * isAlwaysAssociated then returns false.
     */
    private final boolean m_hasExtension;
    private JLabel m_programListLabel;
    private JLabel m_cmdLabel;
    /**
     * Maps each display name shown in the list to the command it stands for; it is empty when the
     * registry lookup fails and is only assigned on Windows.
     */
    private Map<String, String> m_openWithMap;

    /**
     * Construct a <code>Open With</code> panel where:
     * 
     * @param windowsPlatform
     *            <code>true</code> if application is running on a windows
     *            platform, <code>false</code> otherwise.
     * 
     * @param extension The extension to use to pull registry info, e.g., "aar".
     * @param hasExtension If the document this panel applies to has an extension; false if not.
     */
    public OpenWithPanel(boolean windowsPlatform, String extension, boolean hasExtension)
    {
        super(windowsPlatform);
        this.m_hasExtension = hasExtension;
        // The Windows-only components are created only on Windows, so on other platforms the list,
        // radio buttons and program label stay null and the later steps check the platform before
        // touching them.
        X_initialiseComponents(extension);
        X_buildGUI();
        X_setComponentsState();
    }

    /**
     * Initialise gui sub-components
     * 
     */
    private void X_initialiseComponents(String extension)
    {
        // Application list panel
        if (isWindowsPlatform())
        {
            try {
                // A registry failure is swallowed and treated like an extension with no registered
                // programs, which later disables the program route.
                m_openWithMap = WindowsApplicationList.getCommandsForExtension(extension);
            } catch (RegistryException e) {
                m_openWithMap = Collections.emptyMap();
            }

            // Copying the keys into a list lets them be sorted alphabetically for display instead
            // of relying on the map's own key order.
            List<String> commands = new ArrayList<String>(m_openWithMap.keySet());
            Collections.sort(commands);

            m_applicationList = new JList(commands.toArray());
            m_applicationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Seven rows are visible before the scroll pane needs a scroll bar.
            m_applicationList.setVisibleRowCount(7);

            // Program list / launch command radio buttons
            m_programListButton = new JRadioButton(GHMessages.OpenWithPanel_programList);
            m_programListButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent event)
                {
                    // Both radio buttons share this handler; it reads which button is now
                    // selected, so it gives the same result whichever button fired.
                    X_togglePanelState();
                }
            });

            m_launchCmdButton = new JRadioButton(GHMessages.OpenWithPanel_launchCmd);
            m_launchCmdButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent event)
                {
                    X_togglePanelState();
                }
            });

            // Create a button group for radio buttons
            ButtonGroup group = new ButtonGroup();

            // Add radio buttons to button group
            group.add(m_programListButton);
            // The group makes the two routes exclusive, so selecting one deselects the other;
            // X_togglePanelState relies on this to decide every enabled state from the program
            // button alone.
            group.add(m_launchCmdButton);

            // Choose Program
            m_programListLabel = new JLabel(GHMessages.OpenWithPanel_chooseProgramWantUse);

        }

        // The command field, browse button, check box and command label exist on every platform,
        // since the command route is always present.
        m_commandText = new JTextField();
        m_browseButton = new JButton(GHMessages.OpenWithPanel_browse);

        m_browseButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                GHFileChooser fileChooser = createFileChooser();
                
                if (fileChooser.showOpenDialog(OpenWithPanel.this) == GHFileChooser.APPROVE_OPTION)
                {
                    File file = fileChooser.getSelectedFile();
                    // An approved choice replaces the whole command text with the file's absolute
                    // path; cancelling leaves the text as it was.
                    m_commandText.setText(file.getAbsolutePath());
                }
            }
        });

        m_alwaysCheckBox = new JCheckBox(GHMessages.OpenWithPanel_alwaysUseThisAppOpen);

        m_cmdLabel = new JLabel(GHMessages.OpenWithPanel_command1);
    }

    /**
     * Create panel and layout gui sub-components
     *
     */
    private void X_buildGUI()
    {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

        if (isWindowsPlatform())
        {
            // One full-width column; the program list row takes the spare height while the command
            // panel and check box take their preferred heights, separated by 5-pixel spacer rows.
            // A constraint such as "0,2" means column 0, row 2, so the spacer rows stay empty.
            double[][] size = {
                { 1 * TableLayout.FILL }, // columns
                { TableLayout.FILL, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }; // rows

            setLayout(new TableLayout(size));
            add(X_createProgramListPanel(), "0,0");
            add(X_createLaunchCmdPanel(), "0,2");
            add(m_alwaysCheckBox, "0,4");
        }
        else
        {
            double[][] size = {
                { 1 * TableLayout.FILL }, // columns
                { TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }; // rows

            setLayout(new TableLayout(size));
            add(X_createLaunchCmdPanel(), "0,0");
            add(m_alwaysCheckBox, "0,2");
        }
    }

    /**
     * Set the initial selection and enabled state of the components.
     */
    private void X_setComponentsState()
    {
        if (isWindowsPlatform())
        {
            // With no registered programs the command route is forced on and the program route
            // cannot be chosen.
            if (m_openWithMap.isEmpty())
            {
                m_launchCmdButton.setSelected(true);
                m_programListButton.setEnabled(false);
                m_applicationList.setEnabled(false);
            }
            else
            {
                m_programListButton.setSelected(true);
            }
            // Called here because setSelected on a radio button does not fire its action listener,
            // so the enabled states must be applied directly.
            X_togglePanelState();
        }

        if (!m_hasExtension)
        {
            m_alwaysCheckBox.setSelected(false);
            m_alwaysCheckBox.setEnabled(false);
        }
    }

    /**
     * Create program list panel
     * 
     * @return the program list panel
     */
    private JPanel X_createProgramListPanel()
    {
        double[][] programSize = {
        { TableLayout.PREFERRED, 1 * TableLayout.FILL }, // columns
        { TableLayout.PREFERRED, 5, TableLayout.FILL } }; // rows

        JPanel programListPanel = new JPanel(new TableLayout(programSize));
        programListPanel.add(m_programListLabel, "0,0");
        // "0,2,1,2" spans the scroll pane from column 0 to column 1 on row 2, so the list is as
        // wide as both columns while the label sits only in column 0.
        programListPanel.add(new JScrollPane(m_applicationList), "0,2,1,2");

        return createTitledPanel(programListPanel, m_programListButton);
    }

    /**
     * Create command panel
     * 
     * @return the launch command panel
     */
    private JPanel X_createLaunchCmdPanel()
    {
        // Columns are the label, a 5-pixel gap, a text field that takes the spare width, another
        // gap, then the browse button.
        double[][] size = {
            { TableLayout.PREFERRED, 5, TableLayout.FILL, 5, TableLayout.PREFERRED }, // columns
            { TableLayout.PREFERRED } }; // rows

        JPanel launchCmdPanel = new JPanel(new TableLayout(size));

        launchCmdPanel.add(m_cmdLabel, "0,0");
        launchCmdPanel.add(m_commandText, "2,0");
        launchCmdPanel.add(m_browseButton, "4,0");

        if (isWindowsPlatform())
        {
            // On Windows the launch command radio button titles the panel, matching the program
            // list panel; elsewhere a plain titled border is used because there is no radio
            // button.
            return createTitledPanel(launchCmdPanel, m_launchCmdButton);
        }
        else
        {
            launchCmdPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(GHMessages.OpenWithPanel_command2), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            return launchCmdPanel;
        }

    }

    /**
     * Toggle program and command list state.
     * 
     */
    private void X_togglePanelState()
    {
        // Only the program button is tested, since the button group means the command route is
        // selected otherwise. The command field is made read-only rather than disabled.
        if (m_programListButton.isSelected())
        {
            m_applicationList.setEnabled(true);
            m_programListLabel.setEnabled(true);
            m_commandText.setEditable(false);
            m_browseButton.setEnabled(false);
            m_cmdLabel.setEnabled(false);
        }
        else
        {
            m_applicationList.setEnabled(false);
            m_programListLabel.setEnabled(false);
            m_commandText.setEditable(true);
            m_browseButton.setEnabled(true);
            m_cmdLabel.setEnabled(true);
        }
    }

    /**
     * Get the state of the 'always associated' check box
     * 
     * @return <true> if associated 'always', <false> if associated 'once'.
     */
    public boolean isAlwaysAssociated()
    {
        return m_alwaysCheckBox.isSelected();
    }

    /**
     * Get list GUI component
     * 
     * @return the application list component.
     */
    public JList getList()
    {
        // Returns null on non-Windows platforms, where the list is never created; the same holds
        // for the two radio button getters.
        return m_applicationList;
    }

    /**
     * Get the command text GUI component
     * 
     * @return the command text component.
     */
    public JTextField getCmdText()
    {
        return m_commandText;
    }

    /**
     * Get the program list button GUI component
     * 
     * @return the program list button component.
     */
    public JRadioButton getAppListButton()
    {
        return m_programListButton;
    }

    /**
     * Get the commands button GUI component
     * 
     * @return the commands button component.
     */
    public JRadioButton getCmdButton()
    {
        return m_launchCmdButton;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBannerSubTitle()
    {
        if (isWindowsPlatform())
        {
            // The subtitle follows the routes on offer: a list choice on Windows, a typed command
            // elsewhere.
            return GHMessages.OpenWithPanel_openSelectedResourceWithListApp;
        }
        else
        {
            return GHMessages.OpenWithPanel_openSelectedResourceByEntCmd;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBannerTitle()
    {
        return GHMessages.OpenWithPanel_openWith;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSelectedApplication()
    {
        return m_selectedApplication;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelectedApplication(String selectedApplication)
    {
        m_selectedApplication = selectedApplication;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyChanges()
    {
        if (isWindowsPlatform())
        {
            if (m_programListButton.isSelected())
            {
                // An index of -1 means no row is selected, and the earlier selected application is
                // then kept.
                if (m_applicationList.getSelectedIndex() != -1)
                {
                    // The list shows display names, so the chosen name is looked up in the map to
                    // get the command that is stored.
                    m_selectedApplication = m_openWithMap.get(m_applicationList.getSelectedValue());
                }
            }
            else
            {
                // Surrounding whitespace is trimmed; an empty field yields an empty string, not
                // null.
                m_selectedApplication = m_commandText.getText().trim();
            }
        }
        else
        {
            m_selectedApplication = m_commandText.getText().trim();
        }
    }
}
