/*
 * Joins the states of a fixed array of components into one string split by a separator, and splits
 * such a string back to restore each component by position.
 */
package com.talnoro.utils.genericGUI.statepersistence;

import org.apache.commons.lang.StringUtils;

public class ComponentStatePersistence {
	private static final String DEFAULT_SEPARATOR = "@";
	private final SerialisableComponent[] serialisableComponents;
	private String separator = DEFAULT_SEPARATOR;

	public ComponentStatePersistence(SerialisableComponent[] serialisableComponents) {
		this(serialisableComponents, DEFAULT_SEPARATOR);
	}

	public ComponentStatePersistence(SerialisableComponent[] serialisableComponents, String separator) {
		this.serialisableComponents = serialisableComponents;
		this.separator = separator;
	}

	public String getSerialisedState() {
		StringBuilder b = new StringBuilder();

		try {
			for (int i = 0; i < serialisableComponents.length; i++) {
				SerialisableComponent component = serialisableComponents[i];
				// With the default separator, states "a" and "b" give "a@b"; an exception ends the
				// loop and the partial string built so far is returned.
				b.append(component.serialiseInternalState());

				if (!isLastComponent(i)) {
					b.append(separator);
				}
			}
		} catch (Exception e) {
			// do nothing
		}

		return b.toString();
	}

	public void restoreState(String state) {
		if (StringUtils.isBlank(state)) {
			return;
		}

		try {
			// split treats the separator as a regular expression and drops trailing empty pieces;
			// pieces go to components by index, and any failure, including more pieces than
			// components, stops with earlier components already restored.
			String[] componentStates = state.split(separator);

			for (int i = 0; i < componentStates.length; i++) {
				String componentState = componentStates[i];
				serialisableComponents[i].restoreInternalState(componentState);
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	private boolean isLastComponent(int index) {
		if (index == serialisableComponents.length - 1) {
			return true;
		}
		return false;
	}
}
