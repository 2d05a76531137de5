package com.talnoro.utils;

public interface Indexable {

    /**
     * Returns a relative index.
     *
     * @return an index that is relative to this object.
     */
    public int getIndex();
}
