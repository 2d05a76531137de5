package com.talnoro.preferences.api;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * This provides a view of the preferences that are specific to a given feature.
 *
 */
public interface IPreferencesEditor {
    /**
     * @return the icon that should be used for this preference tab (may be null)
     */
    Icon getIcon();

    /**
     * The name is the short text used to distinguish the tab in the preferences window.
     * @return the name of the editor (will be used as the tab label)
     */
    String getName();

    /**
     * The description is a longer descriptive title describing the contents of the tab.
     * @return the description that goes in the editor (will be shown at the top of the
     * preference editor)
     */
    String getDescription();

    /**
     * @return the GUI component that represents this preference editor
     * (using JPanel to be specific)...we need to get something rather than just a component
     * because we need to be able to dispose of the component when the user exits the preferences
     * editor.
     */
    JPanel getComponent();

    /**
     * Indicate that the changes in the component should be applied immediately to the preferences
     * so that they are persisted into the preferences store. Any listeners of this component will be
     * notified through the preferencesChanged method in the listeners.
     */
    void applyChanges();

    /**
     * Add a listener to the preference editor to listen to changes to the preferences in the editor.
     *
     * @param listener
     */
    void addPreferencesListener( IPreferenceListener listener );

    /**
     * Remove a listener to the preference editor to stop listening to changes to the preferences in the editor.
     *
     * @param listener
     */
    void removePreferencesListener( IPreferenceListener listener );
}
