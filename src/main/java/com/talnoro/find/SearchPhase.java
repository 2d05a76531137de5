/*
 * Marker values sent on the results queue, negative so SearchHelper can tell them from positive
 * result counts.
 */
package com.talnoro.find;

/**
 * <p>A constant indicating the different phases of a search.</p>
 *
 */
public enum SearchPhase {
    SEARCH_STARTING
    {
        @Override
        public int getAsInt() {
            return -1;
        }
    },
    SEARCH_FINISHING
    {
        @Override
        public int getAsInt() {
            return -2;
        }
    };

    public abstract int getAsInt();
}
