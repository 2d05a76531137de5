/*
 * Gathers an application name, program arguments, JVM arguments, an event URL and an optional
 * output callback, copying the collections so later changes by the caller or by readers leave the
 * request unchanged.
 */
package com.talnoro.appfactory.messages;

import com.talnoro.utils.StreamGobbler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StartApplicationRequest {
    private final String m_eventURL;
    private final String[] m_args;
    private final List<String> jvmArgs;
    private final String m_application;
    private final StreamGobbler.Callback m_ioCallback;

    public StartApplicationRequest(String application, String[] programArgs, List<String> jvmArgs, String eventURL, StreamGobbler.Callback ioCallback) {
        m_application = application;
        // Cloning means a null programArgs array throws NullPointerException here.
        m_args = programArgs.clone();
        this.jvmArgs = new ArrayList<>();
        // A null JVM argument list becomes an empty list, so getJvmArgs never returns null.
        if (jvmArgs != null) {
            this.jvmArgs.addAll(jvmArgs);
        }
        m_eventURL = eventURL;
        m_ioCallback = ioCallback;
    }

    public StartApplicationRequest(String application, String[] args, String eventURL) {
        // Shorter form with no JVM arguments and a null callback.
        this(application, args, null, eventURL, null);
    }

    public String getApplication() {
        return m_application;
    }

    public String[] getArgs() {
        return m_args.clone();
    }

    public List<String> getJvmArgs() {
        return Collections.unmodifiableList(jvmArgs);
    }

    public String getEventURL() {
        return m_eventURL;
    }

    public StreamGobbler.Callback getIOCallback() {
        return m_ioCallback;
    }
}
