package com.talnoro.utils.genericGUI.statepersistence;

/**
 * Classes implementing this interface expose a public API to save/restore internal
 * implementation variables.
 *
 */
public interface SerialisableComponentGroup {

	/**
	 * Restores the internal state of the implementation.
	 *
	 * @param state
	 *            The state in String format.
	 */
	public void restoreInternalState(String state, boolean isPerInstance);

	/**
	 * Returns the internal state of the implementation in a
	 * serialised format that can be used for later restoring.
	 *
	 * @return
	 * 		A String of internal state.
	 */
	public String serialiseInternalState(boolean isPerInstance);
}
