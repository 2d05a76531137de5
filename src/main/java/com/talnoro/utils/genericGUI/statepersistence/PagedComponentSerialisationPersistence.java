/*
 * Adds the selected tab of a JTabbedPane to the component states handled by the superclass. The
 * tab's title, passed through titleToValue, is kept in the shared ComponentSerialiser under the
 * key "action.page" followed by the pane's name rather than in the returned string. On restore it
 * is passed through valueToTitle and matched against the tab titles. Panes with different names
 * keep their own entries.
 */
package com.talnoro.utils.genericGUI.statepersistence;

import com.talnoro.common.nls.GHMessages;
import com.google.common.base.Function;
import com.google.common.base.Functions;

import javax.swing.JTabbedPane;

/**
 * Extends standard serialisation stuff with a paged container (such as
 * tabbed pane).
 * <br><br>
 * When a paged/tabbed pane is saved, the title of the selected panel
 * (not its index) is saved as the value of the paged pane. A title may
 * change, so this implementation allows customisation of how the title
 * is saved through a pair of mapping functions.<br>
 *
 * This component does not add support for handling tabs appearing/ disappearing
 * nor does it handle "Vetoable" exceptions thrown by the container on
 * manipulation.
 *
 */
public class PagedComponentSerialisationPersistence extends ComponentStatePersistence {

	private final JTabbedPane m_pageContainer;
	private final Function<String, String> m_titleToValue;
	private final Function<String, String> m_valueToTitle;

	/**
	 * Constructs a persistence utility with a
	 * paged container (tabbed pane)
	 * @param serialisableComponents
	 *            Components to serialise
	 * @param pageContainer
	 *            page container whose active page is persisted
	 */
	public PagedComponentSerialisationPersistence(SerialisableComponent[] serialisableComponents, JTabbedPane pageContainer) {
		this(serialisableComponents, pageContainer, null, null);
	}

	/**
	 * Normally when a paged/tabbed pane is saved, the title of the panel should
	 * be saved. This facility allows you to provide a function to map a title to
	 * a 'value' to be persisted.
	 *
	 * @param serialisableComponents
	 *            Components to serialise
	 * @param pageContainer
	 *            page container whose active page is persisted
	 * @param titleToValue
	 *            optional Function to map title to persisted value. If not supplied
	 *            title will be saved
	 * @param valueToTitle
	 *            optional Function to map value into a title. If not supplied identity
	 *            will be used
	 */
	public PagedComponentSerialisationPersistence(SerialisableComponent[] serialisableComponents, JTabbedPane pageContainer, Function<String, String> titleToValue, Function<String, String> valueToTitle) {
		super(serialisableComponents);

		if (pageContainer == null) {
			throw new IllegalArgumentException(GHMessages.PagedComponentSerialisationPersistence_cannotCreatePagedCptSerialPstException);
		}

		m_pageContainer = pageContainer;

		// Null mapping functions become the identity, so apply can always be called and the stored
		// value is then the raw title.
		if (titleToValue != null) {
			m_titleToValue = titleToValue;
		} else {
			m_titleToValue = Functions.<String>identity();
		}

		if (valueToTitle != null) {
			m_valueToTitle = valueToTitle;
		} else {
			m_valueToTitle = Functions.<String>identity();
		}
	}

	/* (non-Javadoc)
	 * @see com.talnoro.utils.genericGUI.statepersistence.ComponentStatePersistence#getSerialisedState()
	 */
	@Override
	public String getSerialisedState() {
		String title = m_pageContainer.getTitleAt(m_pageContainer.getSelectedIndex());
		String value = m_titleToValue.apply(title);

		// Written to the shared table before the superclass builds its string, so the page only
		// reaches disk when ComponentSerialiser.writeToFile is called.
		ComponentSerialiser.getInstance().setProperty(ComponentSerialiser.createPropertyKey("action.page", m_pageContainer.getName()), value); //$NON-NLS-1$
		return super.getSerialisedState();
	}

	/* (non-Javadoc)
	 * @see com.talnoro.utils.genericGUI.statepersistence.ComponentStatePersistence#restoreState(java.lang.String)
	 */
	@Override
	public void restoreState(String state) {
		// The superclass returns early on a blank state, but this method carries on, so the saved
		// page is still restored when no component state exists.
		super.restoreState(state);

		String value = ComponentSerialiser.getInstance().getProperty(ComponentSerialiser.createPropertyKey("action.page", m_pageContainer.getName())); //$NON-NLS-1$

		// Null means no page was ever saved, and the selection is left unchanged.
		if (value != null) {
			String title = m_valueToTitle.apply(value);

			// attempt to find title and set it.
			for (int i=0; i < m_pageContainer.getTabCount(); ++i) {
				if (m_pageContainer.getTitleAt(i).equals(title)) {
					m_pageContainer.setSelectedIndex(i);
					break;
				}
			}
		}
	}
}
