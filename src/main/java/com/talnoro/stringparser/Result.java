package com.talnoro.stringparser;

import java.util.NoSuchElementException;
import java.util.function.Supplier;

/**
 * <p>
 * A container object which may or may not contain a value.
 * </p>
 * <p>
 * This object is like a simpler {@link java.util.Optional}. This class provides a way of
 * avoiding {@link NullPointerException}.
 * </p>
 *
 */
public class Result implements Supplier<Object> {

	/** the none result. */
	private static final Result NO_MATCH = new Result();

	private static final String NULL_TO_STRING = "";
	/** the object. */
	private final Object value;

	/** either have a match or not */
	private final boolean matched;

	/**
	 * Instantiates a nothing.
	 */
	private Result() {
		value = null;
		matched = false;
	}

	public static Result noMatch() {
		return NO_MATCH;
	}

	/**
	 * Instantiates a result.
	 *
	 * @param value
	 *            the result
	 */
	private Result(Object value) {
		this.value = value;
		matched = true;
	}

	/**
	 * Wraps the value into a result
	 *
	 * @param value
	 *            the value object with the result
	 * @return the result object
	 */
	public static Result of(Object value) {
		return new Result(value);
	}

	/**
	 * Get the value.
	 *
	 * @return the object
	 */
	@Override
	public Object get() {
		if (!matched) {
			throw new NoSuchElementException("No value present");
		}
		return value;
	}

	/**
	 * @return either has a match or not
	 */
	public boolean matched() {
		return matched;
	}

	/**
	 * get the value as a String. If is not a String, a toString will be done. If the
	 * value is null, an empty String will be returned
	 *
	 * @return the value as a String
	 */
	public String getAsString() {
		return get()!= null ? get().toString() : NULL_TO_STRING;
	}

	/**
	 * get the value as a String or a default value. If is not a String, a toString will be done. If the
	 * value is null, an empty String will be returned; if there is no match, the default value is returned
	 * @param defaultValue
	 * @return the value as a String
	 */
	public String getAsStringOrElse(String defaultValue) {
		if (!matched) {
			return defaultValue;
		}
		return value != null ? value.toString() : NULL_TO_STRING;
	}

	@Override
	public String toString() {
		if (!matched) {
			return "Result.noMatch";
		}
		return value != null ? value.toString() : NULL_TO_STRING;
	}
}
