/*
 * Authentication schemes, each tied to a fixed number. representations gives that number as text
 * for Config.MigrateToEnum, so DIGEST yields "2".
 */
package com.talnoro.utils.http;

import com.talnoro.config.Config;

import java.util.Collection;
import java.util.Collections;

public enum HTTPCredentials implements Config.MigrateToEnum {
    NONE(0),
    BASIC(1),
    DIGEST(2),
    NTLM(3),
    ALL(4),
    SPNEGO(5),
    @Deprecated
    KERBEROS(6),
    OAUTH2(7);

    private final int io;

    HTTPCredentials(int io) {
        this.io = io;
    }

    @Override
    public Collection<String> representations() {
        return Collections.singleton(Integer.toString(io));
    }
}
