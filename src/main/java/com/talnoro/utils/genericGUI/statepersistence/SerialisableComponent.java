package com.talnoro.utils.genericGUI.statepersistence;

/**
 * Classes implementing this interface expose a public API to save/restore internal
 * implementation variables.
 *
 */
public interface SerialisableComponent {

	/**
	 * Restores the internal state of the implementation.
	 * @param state
	 * 			The state in String format.
	 */
	void restoreInternalState(String state);

	/**
	 * Returns the internal state of the implementation in a
	 * serialised format that can be used for later restoring.
	 * @return
	 * 		A String of internal state.
	 */
	String serialiseInternalState();
}
