package com.talnoro.preferences.api;

/**
 * A basic plugin extension for contributing to preferences. Do not use
 * the class name directly, instead, use the constant EXTENSION_POINT_ID,
 *
 *
 */
public class PreferencePlugin {
    public static final Class<PreferencePlugin> EXTENSION_POINT_ID = PreferencePlugin.class;
    private final String m_id;
    private final String m_defaultValue;

    public PreferencePlugin(String id, String defaultValue) {
        m_id = id;
        m_defaultValue = defaultValue;
    }

    public PreferencePlugin(String id, int defaultValue) {
        this(id, Integer.toString(defaultValue));
    }

    public String getId() {
        return m_id;
    }

    public String getDefaultValue() {
        return m_defaultValue;
    }
}
