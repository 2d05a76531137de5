/*
 * Base for the panels shown inside AbstractApplicationDialog. Subclasses supply the banner texts
 * and hold the chosen application, and they copy their edits into it in applyChanges, which the
 * dialog's OK action calls. The panel keeps the Windows flag given at construction. It also offers
 * two helpers: a file chooser filtered to executables on Windows, and a way to frame a panel with
 * a button as its title.
 */
package com.talnoro.applicationlauncher.gui;

import com.talnoro.utils.GHFileChooser;
import com.talnoro.utils.genericGUI.ButtonTitledPanel;

import info.clearthought.layout.TableLayout;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public abstract class AbstractApplicationPanel extends JPanel {
    private boolean m_windowsPlatform;

    public AbstractApplicationPanel(boolean windowsPlatform) {
        m_windowsPlatform = windowsPlatform;
    }

    public abstract String getBannerTitle();

    public abstract String getBannerSubTitle();

    public abstract String getSelectedApplication();

    public abstract void setSelectedApplication(String selectedApplication);

    public abstract void applyChanges();

    public boolean isWindowsPlatform() {
        return m_windowsPlatform;
    }

    protected GHFileChooser createFileChooser() {
        GHFileChooser fileChooser = new GHFileChooser();
        // Directories always pass, so the user can move through folders. On Windows only names
        // ending in "exe" in any case pass: "Tool.EXE" is shown and "notes.txt" is hidden. On
        // other platforms every file passes.
        fileChooser.addChoosableFileFilter(new FileFilter() {
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }

                if (!f.getName().toLowerCase().endsWith("exe") && isWindowsPlatform()) {
                    return false;
                }

                return true;
            }

            public String getDescription() {
                // The filter's label follows the same platform split as accept.
                if (isWindowsPlatform()) {
                    return "*.exe";
                }
                return "Application";
            }
        });
        return fileChooser;
    }

    protected JPanel createTitledPanel(JPanel innerPanel, AbstractButton button) {
        // TableLayout takes columns then rows: a 5-pixel margin on each side of one filling centre
        // cell, which holds the inner panel at "1,1".
        double[][] size = {{5, TableLayout.FILL, 5},
                {5, TableLayout.FILL, 5}};

        ButtonTitledPanel titledPanel = new ButtonTitledPanel(button);
        titledPanel.getContentPane().setLayout(new TableLayout(size));
        titledPanel.getContentPane().add(innerPanel, "1,1");
        return titledPanel;
    }
}
