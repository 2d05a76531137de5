/*
 * HTTP request methods with a lenient lookup. The name is upper-cased, so "post" gives POST, while
 * null or an unknown name returns the given default. isValue passes null as that default.
 */
package com.talnoro.utils.http;

public enum HTTPMethod {

    GET,
    POST,
    HEAD,
    OPTIONS,
    PUT,
    DELETE,
    PATCH,
    TRACE;

    public static HTTPMethod valueOf(String method, HTTPMethod defaultMethod) {
        if (method == null) {
            return defaultMethod;
        }

        try {
            return valueOf(method.toUpperCase());
        } catch (RuntimeException e) {
            return defaultMethod;
        }
    }

    public static boolean isValue(String method) {
        if (valueOf(method, null) != null) {
            return true;
        }
        return false;
    }
}
