package com.talnoro.preferences.api;

/**
 * When constructed, this will create a new IPreferencesEditor instance that should be
 * used only in the preferences dialog.
 *
 */
public interface IPreferencesEditorFactory {

    /**
     * Extension point identifier for {@link IPreferencesEditorFactory} implementations.
     */
    static final Class<IPreferencesEditorFactory> EXTENSION_POINT_ID = IPreferencesEditorFactory.class;

    /**
     * @return an identifier for the preference page.
     */
    String getID();

    /**
     * @return an implementation of an IPreferencesEditor that holds a new instance of the editor and
     * will access the preferences under the identifier defined by {@link #getID}.
     */
    IPreferencesEditor createNewEditorInstance();
}
