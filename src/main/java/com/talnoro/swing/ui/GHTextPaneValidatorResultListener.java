/*
 * Receives each validation run's outcome: a failure reason or a pass.
 */
package com.talnoro.swing.ui;

public interface GHTextPaneValidatorResultListener {
	
	void validationFailed(String reason);
	
	void validationPassed();

}
