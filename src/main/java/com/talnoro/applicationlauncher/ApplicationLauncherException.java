/*
 * Checked exception carrying a message for launch, temp-file and hex-decoding failures in
 * ApplicationLauncher.
 */
package com.talnoro.applicationlauncher;

/**
 * Exception thrown by the <code>ApplicationLauncher</code> class.
 */
public class ApplicationLauncherException extends Exception {
      
    /**
     * Creates the exception with the given message.
     */
    public ApplicationLauncherException(String p_message) {
        super(p_message);
    }
}
