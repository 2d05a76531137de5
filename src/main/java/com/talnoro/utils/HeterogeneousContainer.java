/*
 * Stores at most one instance per interface, keyed by the interface's Class, so lookups return a
 * typed object without casts at the call site. Every access first checks that the key is a
 * non-null interface, and values pass through Class.cast. Every read or write of the backing map
 * holds its lock, so one container can be shared between threads. Instances come only from
 * create().
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic heterogenous container that stores instances of distinct objects, broadly similar to a map. The keys must be interfaces, and the type must
 * always match the interface in the appropriate put method.
 *
 * {@link #get(Class)} fails with an exception if no entry is present; {@link #getIfPresent(Class)} returns null instead.
 *
 */
public class HeterogeneousContainer {

    private HeterogeneousContainer() {
    }

    private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

    public <T> void remove (final Class<T> iface){
        assertIface(iface);
        synchronized (instances) {
            instances.remove(iface);
        }
    }

    /**
     * A null key raises NullPointerException, and a class key such as String.class raises
     * IllegalArgumentException.
     */
    private <T> void assertIface(final Class<T> iface) {
        if (iface == null) {
            throw new NullPointerException(GHMessages.HeterogeneousContainer_interfaceNotBeNullException);
        } else if (!iface.isInterface()) {
            throw new IllegalArgumentException(MessageFormat.format(GHMessages.HeterogeneousContainer_mustBeInterfaceException, iface.getName()));
        }
    }

    public <T> void put(final Class<T> iface, final T implementation) {
        assertIface(iface);
        assertImpl(implementation);

        // Class.cast throws ClassCastException if raw or unchecked use passes an object not
        // implementing the interface, so nothing mismatched is stored.
        final T testCast = iface.cast(implementation);

        synchronized (instances) {
            instances.put(iface, testCast);
        }
    }

    private <T> void assertImpl(final T implementation) {
        if (implementation == null) {
            throw new NullPointerException(GHMessages.HeterogeneousContainer_implementationNotBeNullException);
        }
    }

    public <T> void putIfAbsent(final Class<T> iface, final T implementation) {
        getOrPut(iface, implementation);
    }

    public <T> T get(final Class<T> iface) {

        final T value = getIfPresent(iface);
        if (value == null) {
            throw new IllegalStateException(MessageFormat.format(GHMessages.HeterogeneousContainer_missingFromException, iface.getName(), HeterogeneousContainer.class.getName()));
        }
        return value;
    }

    public <T> T getIfPresent(final Class<T> iface) {
        assertIface(iface);
        Object obj;
        synchronized (instances) {
            obj = instances.get(iface);
        }

        // Casting null yields null, so an absent key returns null here.
        return iface.cast(obj);
    }

    public <T> T getOrPut(final Class<T> iface, final T implementation) {
        assertIface(iface);
        assertImpl(implementation);

        final T testCast = iface.cast(implementation);
        Object exists;
        // The lookup and the insert share one lock, so concurrent calls for the same key store one
        // instance and all return it.
        synchronized (instances) {
            exists = instances.get(iface);

            if (exists == null) {
                instances.put(iface, testCast);
                return testCast;
            }
        }
        return iface.cast(exists);
    }

    @Override
    public String toString() {
        synchronized (instances) {
            return instances.toString();
        }
    }

    public static HeterogeneousContainer create() {
        return new HeterogeneousContainer();
    }
}
