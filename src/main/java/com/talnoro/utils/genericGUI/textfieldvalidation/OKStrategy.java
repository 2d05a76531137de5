package com.talnoro.utils.genericGUI.textfieldvalidation;

import java.util.Optional;

/**
 * Strategy for validation that an OK button should be enabled
 */
public interface OKStrategy {
	/**
	 *
	 * @param input the text to validate
	 * @return present if <b>not</b> valid with a message to explain why
	 */
	Optional<String> isValid(String input);
}
