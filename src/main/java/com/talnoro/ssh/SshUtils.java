package com.talnoro.ssh;

/**
 * Contains utility methods for SSH.
 */
final class SshUtils {
	private SshUtils() {
	}
	
	/**
	 * Prepares a command for execution on an SSH shell. This method ensures that 
	 * the command terminates with a newline, and replaces any "\r\n" sequences 
	 * with "\n". The method can cope with null commands, and will simply 
	 * return the null pointer.
	 * 
	 * @param command
	 * 			the command to validate
	 * @return the validated command; if the command is not null, it is 
	 * 	guaranteed to end with a newline character
	 */
	static String prepareCommandForShell(String command) {
		command = removeCarriageReturns(command);
		return ensureNewline(command);
	}

	/**
	 * Replaces any "\r\n" sequences in the given string with "\n".
	 * 
	 * @param s
	 * 			a string potentially containing one or more "\r\n" sequences
	 * @return the text with "\r\n" sequences replaced by "\n"
	 *		
	 */
	static String removeCarriageReturns(String s) {
		if (s != null) {
			return s.replace("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}	
		return s;
	}
	
	/**
	 * Validates that a string ends with a newline. This method will return
	 * the same string if it is null, or if it ends with a newline character. 
	 * Otherwise, it will return the string with a newline character appended.
	 * 
	 * @param s
	 * 			a string
	 * @return the string ending with a newline or a null string
	 */
	static String ensureNewline(String s) {
		if (s != null && !s.endsWith("\n")) { //$NON-NLS-1$
			s = s + "\n"; //$NON-NLS-1$
		}
		return s;
	}

}
