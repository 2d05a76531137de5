/*
 * Builds socket and internet addresses from optional inputs, where a missing or blank address
 * gives a wildcard socket address with only the port, or null.
 */
package com.talnoro.utils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class NetUtils {

    private NetUtils() {
        // Utility class
    }

    public static SocketAddress toSocketAddress(final InetAddress address, final int port) {
        return address == null ? new InetSocketAddress(port) : new InetSocketAddress(address, port);
    }

    /**
     * A blank string such as "  " counts as absent; any other string is passed untrimmed to
     * InetSocketAddress.
     */
    public static SocketAddress toSocketAddress(final String address, final int port) {
        return org.apache.commons.lang3.StringUtils.isBlank(address) ? new InetSocketAddress(port) : new InetSocketAddress(address, port);
    }

    /**
     * The address is trimmed before lookup. A blank one returns null, which the InetAddress
     * overload above turns into a wildcard address.
     */
    public static InetAddress toInetAddress(final String bindaddress) throws UnknownHostException {
        if (!org.apache.commons.lang3.StringUtils.isBlank(bindaddress)) {
            return InetAddress.getByName(bindaddress.trim());
        }
        return null;
    }

}
