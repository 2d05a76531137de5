/*
 * Extends java.util.Random with the character pools that Characters draws random output from, plus
 * a nextInt that takes both a lower and an upper limit.
 */
package com.talnoro.utils.regexparser;

import java.util.Random;

public class ExtendedRandom extends Random {
	
	public static char [] ALL_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&*()_-+={}[]|:;<>,.?/~`\\\"\' \t".toCharArray();
	public static char [] ALPHANUMERIC_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
	public static char [] DIGIT_CHARS = "0123456789".toCharArray();
	public static char [] SPACE_CHARS = " \t".toCharArray();
	public static char [] NEGATED_SPACE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&*()_-+={}[]|:;<>,.?/~`\\\"\'".toCharArray();
	public static char [] NEGATED_ALPHANUMERIC_CHARS = "!@#$%^&*()_-+={}[]|:;<>,.?/~`\\\"\' \t".toCharArray();
	public static char [] NEGEATED_DIGIT_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*()_-+={}[]|:;<>,.?/~`\\\"\' \t".toCharArray();
	
	/**
	 * Returns a random value from minValue (inclusive) up to maxValue (exclusive),
	 * or minValue when both are equal.
	 */
	@Override
	public int nextInt(int minValue, int maxValue) throws IllegalArgumentException{
		// Equal limits return minValue without calling nextInt(0), which Random rejects. For
		// limits 3 and 7 the result is 3 plus nextInt(4), so a value from 3 to 6.
		if (maxValue < minValue) {
			throw new java.lang.IllegalArgumentException();
		}
		
		int intRandom = minValue;
		if (maxValue != minValue) {
			intRandom = minValue + nextInt(maxValue - minValue);
		}
		return intRandom;
	}
}
