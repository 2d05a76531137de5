/*
 * Receives the outcome of each validation run: exactly one of these is called per run, and the
 * failure call carries the failing validator's text.
 */
package com.talnoro.utils;

public interface GHTextPaneValidatorResultListener {
	void validationFailed(String text);
	void validationPassed();
}
