package com.talnoro.utils;

/**
 * Defines the API for changes listener
 *
 */
public interface MapChangeListener {
    /**
     * String key used to access operation attribute from a MO
     * representing an operation that was called
     */
    String ATTRIBUTE_OPERATION_NAME = "operationName"; //$NON-NLS-1$

    /**
     * Called when a map changes.
     * @param change a change
     */
    public void onChanged(Change change);

    /**
     * Class that represents a map change.
     *
     */
    static class Change {
        private final ObservableMap map;
        private final String key;

        /**
         * Constructs an instance of this class with the
         * given values.
         *
         * @param map the map that changed
         * @param key the changed key
         */
        public Change(ObservableMap map, String key) {
            this.map = map;
            this.key = key;
        }

        /**
         * Returns the map that changed.
         *
         * @return the map
         */
        public ObservableMap getMap() {
            return map;
        }

        /**
         * Returns the key that was modified.
         *
         * @return the key
         */
        public String getKey() {
            return key;
        }
    }


}
