/*
 * Base class for UIProperty decorators. Every interface method, from annotation lookup through
 * names, type and writability to read and write, is passed unchanged to the object returned by
 * delegate(). A subclass therefore overrides only the calls it needs to change.
 */
package com.talnoro.swing.ui;

import com.talnoro.lang.Provider;

import java.lang.annotation.Annotation;

abstract class ForwardingUIProperty<T> implements UIProperty<T> {
    /**
     * Called on every forwarded call rather than cached, so the target can change between calls.
     * It must not return null, and returning this would recurse without end.
     */
    protected abstract UIProperty<T> delegate();

    @Override
    public <S extends Annotation> S getAnnotation(Class<S> clazz) {
        return delegate().getAnnotation(clazz);
    }

    @Override
    public <S extends Annotation> S[] getAnnotations(Class<S> clazz) {
        return delegate().getAnnotations(clazz);
    }

    @Override
    public String getDisplayName() {
        return delegate().getDisplayName();
    }

    @Override
    public String getName() {
        return delegate().getName();
    }

    @Override
    public Class<T> getType() {
        return delegate().getType();
    }

    @Override
    public boolean isWritable() {
        return delegate().isWritable();
    }

    @Override
    public T read(Provider<?> provider) {
        return delegate().read(provider);
    }

    @Override
    public T read(Object o) {
        return delegate().read(o);
    }

    @Override
    public void write(Provider<?> provider, T value) {
        delegate().write(provider, value);
    }

    @Override
    public void write(Object o, T value) {
        delegate().write(o, value);
    }

}
