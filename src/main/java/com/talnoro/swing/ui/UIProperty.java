/*
 * Describes one typed property: its annotations, type and names, and how its value is read or
 * written on an object directly or through a provider. Tables use one property per column.
 */
package com.talnoro.swing.ui;

import com.talnoro.lang.Provider;

import java.lang.annotation.Annotation;

interface UIProperty<T> {

    public <S extends Annotation> S getAnnotation(Class<S> annotationType);


    public <S extends Annotation> S[] getAnnotations(Class<S> annotationType);


    public Class<T> getType();

    public T read(Provider<?> provider);


    public T read(Object object);


    public boolean isWritable();


    public void write(Provider<?> provider, T value);


    public void write(Object object, T value);


    public String getName();


    public String getDisplayName();

}
