/*
 * Wraps a panel in a collapsible pane whose collapsed flag is saved to and restored from workspace
 * preferences under a key built from the pane's name, so two panes with the same name share one
 * setting.
 */
package com.talnoro.swing.ui;

import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.utils.genericGUI.statepersistence.SerialisableComponentGroup;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class PersistenceCollapsiblePane extends CollapsiblePane implements SerialisableComponentGroup {

    public static CollapsiblePane createPanel(JComponent panel, String name) {
        CollapsiblePane ret = new PersistenceCollapsiblePane(name);
        Component[] comps = ret.getComponents();
        // This runs before setContentPane, so only the pane's own children that are not scroll
        // panes lose focusability; the supplied panel keeps its own settings.
        for (int i = 0; i < comps.length; i++) {
            if (!(comps[i] instanceof JScrollPane)) {
                comps[i].setFocusable(false);
            }
        }
        ret.setContentPane(panel);
        return ret;
    }

    private final String m_key;

    private PersistenceCollapsiblePane(String name) {
        super(name);
        m_key = name;
    }

    @Override
    public void restoreInternalState(String preference,boolean isDefaultOpen) {
        try {
            // Both arguments are ignored; any stored value other than "true" parses as false and
            // leaves the pane expanded, and a vetoed change is dropped.
            setCollapsed(Boolean.parseBoolean(WorkspacePreferences.getInstance().getPreference(
                    "jide.collapsible." + m_key)));
        }
        catch (PropertyVetoException e) {
            // nothing to do
        }
    }

    @Override
    public String serialiseInternalState(boolean isDefaultOpen) {
        WorkspacePreferences.getInstance().setPreference("jide.collapsible." + m_key,isCollapsed());
        return null;
    }
}
