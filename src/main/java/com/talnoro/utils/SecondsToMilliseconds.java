/*
 * Turns a decimal seconds string into whole milliseconds; the second overload returns a default
 * when the string cannot be parsed.
 */
package com.talnoro.utils;

/**
 * Decodes a seconds value, represented as a string, to milliseconds.
 */
public class SecondsToMilliseconds {
	public static long convert(String seconds) throws NumberFormatException {
        Double seconds2 = Double.valueOf(seconds);
		double sPerSecond = seconds2.doubleValue();
		double msPerSecond = sPerSecond * 1000;
		// The cast truncates toward zero: "1.5" gives 1500, "0.0009" gives 0, and "-0.0015" gives
		// -1.
		return (long) msPerSecond;
	}

    public static long convert(String seconds, long defaultVal) {
        if (seconds == null) {
            return defaultVal;
        }
        try {
            return convert(seconds);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }
}
