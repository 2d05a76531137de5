/*
 * Lists the ways traffic is recorded, packet capture or an external proxy, each with localized
 * display text from toString. The user's default comes from the "Workspace.recType" preference,
 * falling back to PROXY or to a method the caller supplies.
 */
package com.talnoro.utils.recording;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.utils.GeneralUtils;

public enum RecordingMethod {
    PCAP {
        @Override
        public String toString() {
            return GHMessages.RecordingMethod_packetCapture;
        }
    },
    PROXY {
        @Override
        public String toString() {
            return GHMessages.RecordingMethod_externalProxyServer;
        }
    };

    public static final String NAME = "recType";
    public static final String PREF_NAME = "Workspace.recType";

    private static final RecordingMethod INITIAL_DEFAULT = PROXY;
    public static RecordingMethod getUsersDefault() {
        return getUsersDefault(INITIAL_DEFAULT);
    }

    public static RecordingMethod getUsersDefault(final RecordingMethod defaultMethod) {
        // defaultMethod must not be null, because its name() is used as the preference default.
        return GeneralUtils.getEnumForName(RecordingMethod.class, WorkspacePreferences.getInstance().getPreference(PREF_NAME, defaultMethod.name()), defaultMethod);
    }

    public static RecordingMethod[] getIpMethods() {
        return new RecordingMethod[] { PCAP, PROXY };
    }
    public static RecordingMethod[] getHttpMethods() {
        // values() holds both constants, so this currently matches getIpMethods: PCAP, then PROXY.
        return RecordingMethod.values();
    }
}
