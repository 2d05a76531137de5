/*
 * A JTabbedPane that is itself a SerialisableComponentGroup, so ComponentSerialiser finds it while
 * walking a window and saves or restores which tab is selected. It delegates to
 * PagedComponentSerialisationPersistence with no inner components, so its serialised string is
 * always empty and only the page entry carries state.
 */
package com.talnoro.utils.genericGUI.statepersistence;

import com.google.common.base.Function;

import javax.swing.JTabbedPane;

/**
 * Persistent tabbed pane that will save the title name
 * when serialising.
 *
 * <br><br>Use {@link com.talnoro.utils.genericGUI.statepersistence.PagedComponentSerialisationPersistence} if you
 * need finer control of serialised data.
 */
public class PersistenceTabbedPane extends JTabbedPane implements SerialisableComponentGroup {

	private final ComponentStatePersistence m_persistence;

	/**
	 * Constructs a persistence-enabled paged container (tabbed pane)
	 */
	public PersistenceTabbedPane() {
		this(null, null);
	}

	/**
	 * Constructs a persistence-enabled paged container (tabbed pane)
	 * @param titleToValue
	 *            Function to translate the tab title into something else. If the
	 *            function is null, identity is used.
	 * @param valueToTitle
	 *            Function to translate a saved value into a tab title. If the function
	 *            is null, the identity is used.
	 */
	public PersistenceTabbedPane(Function<String, String> titleToValue, Function<String, String> valueToTitle) {
		// The empty component array makes getSerialisedState return an empty string; passing this
		// is possible because JTabbedPane's constructor has already run.
		m_persistence = new PagedComponentSerialisationPersistence(new SerialisableComponent[0], this, titleToValue, valueToTitle);
		setName("PersistenceTabbedPane"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.talnoro.utils.genericGUI.statepersistence.SerialisableComponentGroup#restoreInternalState(java.lang.String, boolean)
	 */
	@Override
	public void restoreInternalState(String state, boolean isPerInstance) {
		// isPerInstance is not used; the page entry is kept under the pane's name.
		m_persistence.restoreState(state);
	}

	/* (non-Javadoc)
	 * @see com.talnoro.utils.genericGUI.statepersistence.SerialisableComponentGroup#serialiseInternalState(boolean)
	 */
	@Override
	public String serialiseInternalState(boolean isPerInstance) {
		return m_persistence.getSerialisedState();
	}
}
