package com.talnoro.utils.genericGUI.textfieldvalidation;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.FileUtilities;

import java.util.Optional;

/**
 * OK validation strategy to ensure the file name for a file to be created is valid
 */
public class FileNameOKStrategy implements OKStrategy {

	private final boolean allowInvalidChars;

	/**
	 * Construct a rigorous OK strategy that will disallow invalid file name
	 * characters. 
	 */
	public FileNameOKStrategy() {
		this(false);
	}

	/**
	 * Construct a new OK strategy, optionally allowing invalid file name
	 * characters to be specified by using <tt>allowInvalidChars=true</tt>.
	 *
	 * @param allowInvalidChars <code>true</code> if invalid characters should
	 *                          be allowed, <code>false</code> to disallow them.
	 */
	public FileNameOKStrategy(boolean allowInvalidChars) {
		this.allowInvalidChars = allowInvalidChars;
	}

	@Override
	public Optional<String> isValid(String filename) {
		if (filename.length() == 0) {
			return Optional.of(GHMessages.FileNameOKStrategy_specifyNonEmptyName);
		}

		if (!allowInvalidChars && !FileUtilities.isValidFileName(filename, false)) {
			return Optional.of(GHMessages.FileNameOKStrategy_cannptContainFollowingCharHtml);
		}

		return Optional.empty();
	}

	/**
	 * Create an OK strategy that is relaxed - will allow invalid file names - in the event that the name
	 * contains invalid characters to begin with.
	 *
	 * @param existingName			the existing name to check, may be <code>null</code>
	 * @return						a FileNameOKStrategy which is relaxed if the name contains invalid characters
	 */
	public static FileNameOKStrategy createRelaxedIfReservedCharsPresent(String existingName) {
		if (existingName == null) {
			return new FileNameOKStrategy();
		}

		// if the existing name is not a valid file name then we relax it
		return new FileNameOKStrategy(!FileUtilities.isValidFileName(existingName, false));
	}

}
