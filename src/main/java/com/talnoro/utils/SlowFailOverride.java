/*
 * A three-state setting mapped to a nullable Boolean: ON is true, OFF is false, and SCENARIO means
 * no override, shown as null.
 */
package com.talnoro.utils;

public enum SlowFailOverride {
    SCENARIO,
    ON,
    OFF;

    public static Boolean toBoolean(String name) {
        if (name == null) {
            return null;
        }

        try {
            // Matching ignores case, so "on" gives true. Names such as "yes" make valueOf throw,
            // and they yield null, as do "scenario" and a null name.
            switch (valueOf(name.toUpperCase())) {
                case ON:
                    return true;

                case OFF:
                    return false;

                default:
                    return null;
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String fromBoolean(Boolean value) {
        if (value == null) {
            return SCENARIO.name();
        }

        return value ? ON.name() : OFF.name();
    }
}
