/*
 * Combo box whose list ends with a browse entry. Choosing that entry calls the ComboBrowser with
 * the current selection and this component, adds the returned string to the list and selects it.
 * The wrapping cell renderer draws that entry with an icon and tooltip and hands every other cell
 * to the renderer passed to setRenderer. The browse entry is recognised by comparing toString with
 * the name read from the model in the constructor.
 */
package com.talnoro.utils.genericGUI.comboboxes;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Combo box with a browse item in its list; selecting that item asks the
 * {@link ComboBrowser} for a value rather than having it typed.
 */
public class MRUBrowseComboBox extends MRUComboBox {
	private static final String BROWSE_ICON = "com/talnoro/ghTester/images/console.gif";
	private ComboBrowser m_browser = null;
	private String m_browseItemName = null;

	public MRUBrowseComboBox(MRUBrowseComboBoxModel model,ComboBrowser browser) {
		super(model);
		m_browseItemName = model.getBrowseItemName();
		m_browser = browser;
	}

	@Override
	public void setRenderer(ListCellRenderer aRenderer) {
		// Every renderer supplied is wrapped, so the browse entry keeps its icon whichever
		// renderer is installed.
		super.setRenderer(new BrowseCellRenderer(aRenderer));
	}

	@Override
	public void setSelectedItem(Object anObject) {
		// Action browser dialog
		if (anObject != null && anObject.toString().equals(m_browseItemName)) {

			// A null result leaves the list unchanged and goes to the restore branch below.
			String value = (String)m_browser.getBrowserItem(getSelectedItem(), this);
			Object selectedItem = getSelectedItem();
			if (value != null) {
				addItem(value);
				// events have to be fired explicitly
				// if the value matches the current selection.
				if (selectedItem != null && selectedItem.equals(value)) {
					// Setting the model directly and then firing a deselect/select pair and an
					// action event makes listeners react as if the value were chosen again, for
					// example when browsing to "a.txt" while "a.txt" is already selected.
					getModel().setSelectedItem(value);
					fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, value, ItemEvent.DESELECTED));
					fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, value, ItemEvent.SELECTED));
					fireActionEvent();
				} else {
					super.setSelectedItem(value);
				}
			} else {
				// Put the previous selection back in the model so the browse entry does not stay
				// selected, then fire an action event.
				getModel().setSelectedItem(selectedItem);
				fireActionEvent();
			}
		} else {
			super.setSelectedItem(anObject);
		}
	}

	// need special cell renderer for actually drawing up the list
	public class BrowseCellRenderer extends DefaultListCellRenderer {
		private ListCellRenderer m_renderer = null;
		public BrowseCellRenderer(ListCellRenderer renderer) {
			m_renderer = renderer;
		}

		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value != null && value.toString().equals(m_browseItemName)) {
				setIcon(GeneralGUIUtils.getIcon(BROWSE_ICON));
				setToolTipText(GHMessages.MRUBrowseComboBox_clickToBrowse);
				return this;
		    } else {
				return m_renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}

		}
	}

}
