package com.talnoro.utils.datetime.timeprovider;

/**
 * A source of the current time, in milliseconds since the epoch; a data stream gives the time of
 * what it last read.
 */
public interface TimeProvider {
	long getCurrentTime();
}
