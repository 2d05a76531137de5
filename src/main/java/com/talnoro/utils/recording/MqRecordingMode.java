/*
 * Lists the MQ recording modes, each showing localized text through toString while its constant
 * name is what the workspace preference holds. getUsersDefault reads the "Workspace.rType"
 * preference and maps it back to a constant, with BROWSE as the fallback.
 */
package com.talnoro.utils.recording;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.utils.GeneralUtils;

import java.util.EnumSet;

public enum MqRecordingMode {
    BROWSE {
        @Override
        public String toString() {
            return GHMessages.MqRecordingMode_queueBrowsing;
        }
    },
    PROXY {
        @Override
        public String toString() {
            return GHMessages.MqRecordingMode_proxyQueues;
        }
    },
    MIRROR {
        @Override
        public String toString() {
            return GHMessages.MqRecordingMode_mirrorQueues;
        }
    },
    DYNAMIC_MIRROR {
        @Override
        public String toString() {
            return GHMessages.MqRecordingMode_dynamicMirrorQueues;
        }
    },
    ALIAS {
        @Override
        public String toString() {
            return GHMessages.MqRecordingMode_queueAliasing;
        }
    };

    public static final String NAME = "rType";
    public static final String PREF_NAME = "Workspace.rType";

    private static final MqRecordingMode INITIAL_DEFAULT = BROWSE;
    public static MqRecordingMode getUsersDefault() {
        // The preference default is BROWSE's name(), not its display text, and BROWSE is also
        // passed as the fallback to getEnumForName.
        return GeneralUtils.getEnumForName(MqRecordingMode.class, WorkspacePreferences.getInstance().getPreference(PREF_NAME, INITIAL_DEFAULT.name()), INITIAL_DEFAULT);
    }

    public static MqRecordingMode[] toArray() {
        // EnumSet iterates in declaration order, so the array runs BROWSE, PROXY, MIRROR,
        // DYNAMIC_MIRROR, ALIAS.
        return EnumSet.allOf(MqRecordingMode.class).toArray(new MqRecordingMode[MqRecordingMode.values().length]);
    }
}
