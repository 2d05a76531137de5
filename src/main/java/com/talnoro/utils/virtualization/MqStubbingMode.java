package com.talnoro.utils.virtualization;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.preferences.WorkspacePreferences;

/**
 * The values in this enum indicate how an MQ transport is intercepted.
 * The default can be set as a workspace preference.
 */
public enum MqStubbingMode  {

    DIRECT(GHMessages.MqStubbingMode_direct),

    API_EXIT_DYNAMIC(GHMessages.MqStubbingMode_useSiftPassThroughDynamic),

    API_EXIT_FIXED(GHMessages.MqStubbingMode_useSiftPassThroughFixed);

    private final String description;

    private MqStubbingMode(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }


    private static final String PREFERENCE_NAME = "Workspace.MqDefaultStubbingMode";

    /**
     * Set the default
     *
     * @param type
     *            the default
     */
    public static void setDefault(final MqStubbingMode type) {
        WorkspacePreferences.getInstance().setPreference(PREFERENCE_NAME, type);
    }

    /**
     * @return the default
     */
    public static MqStubbingMode getDefault() {
        return WorkspacePreferences.getInstance().getPreference(PREFERENCE_NAME, MqStubbingMode.DIRECT);
    }
}
