/*
 * Holds an immutable record of a preference, named by tab name and preference name, together with
 * the new value it takes. Instances reach listeners through contributeRestartPreference. equals
 * and hashCode both use all three fields, so two contributors with the same triple are
 * interchangeable as keys in hash-based collections.
 */
package com.talnoro.preferences.api;

/**
 * A simple class for identifying a preference identified by a tab name and a preference name. This
 * is used for defining those defaults that require a restart for the application to take effect.
 *
 */
public class RestartContributor {
    private final String m_tabName;
    private final String m_preferenceName;
    private final String m_newValue;

    public RestartContributor(String tabName, String preferenceName, String newValue) {
        m_tabName = tabName;
        m_preferenceName = preferenceName;
        m_newValue = newValue;
    }

    public String getTabName() {
        return m_tabName;
    }

    public String getPreferenceName() {
        return m_preferenceName;
    }

    public String getNewValue() {
        return m_newValue;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the order new value, preference name, tab name, and a null field
        // adds 0; with all three null the result is 31*(31*(31*1)) = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_newValue == null) ? 0 : m_newValue.hashCode());
        result = prime * result + ((m_preferenceName == null) ? 0 : m_preferenceName.hashCode());
        result = prime * result + ((m_tabName == null) ? 0 : m_tabName.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance never equals a plain
        // RestartContributor, even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        RestartContributor other = (RestartContributor) obj;
        // Each field is compared null-safely: two nulls match, while null against a non-null value
        // does not.
        if (m_newValue == null) {
            if (other.m_newValue != null) {
                return false;
            }
        } else if (!m_newValue.equals(other.m_newValue)) {
            return false;
        }
        if (m_preferenceName == null) {
            if (other.m_preferenceName != null) {
                return false;
            }
        } else if (!m_preferenceName.equals(other.m_preferenceName)) {
            return false;
        }
        if (m_tabName == null) {
            if (other.m_tabName != null) {
                return false;
            }
        } else if (!m_tabName.equals(other.m_tabName)) {
            return false;
        }
        return true;
    }
}
