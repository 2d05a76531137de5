/*
 * Stand-in for JIDE's DockableFrame (not in jide-oss): a panel with a key, held by the docking
 * manager that shows it.
 */
package com.jidesoft.docking;

import javax.swing.JPanel;

public class DockableFrame extends JPanel {

    private final String key;
    private final DockingManager dockingManager;

    public DockableFrame(String key, DockingManager dockingManager) {
        this.key = key;
        this.dockingManager = dockingManager;
    }

    public String getKey() {
        return key;
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }
}
