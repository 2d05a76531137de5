/*
 * Shows a JList whose rows are check boxes. Each element is wrapped in an Item that holds the
 * element and a checked flag, inside a CheckBoxModel, and CheckBoxRenderer draws that flag beside
 * the element's text. A mouse release near the left edge or the space key changes flags through
 * the model. The model then fires a contents change for the repaint and calls the listeners kept
 * in this class's own list. setData must run before the other methods that touch model. Row text,
 * tooltip and icon come from a pluggable display strategy.
 */
package com.talnoro.utils.genericGUI.checkboxlist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows a list of check boxes
 *
 */
public class CheckBoxList extends JList
{
	/**
	 * Assigned only by setData and null until then; every method except removeAllItems
	 * dereferences it without a check.
	 */
	private CheckBoxModel model;
	/**
	 * Registrations through the overridden add method land here, and these listeners are called
	 * from fireListSelectionChanged when a check flag changes.
	 */
	private final ArrayList<ListSelectionListener> listeners = new ArrayList<ListSelectionListener>();

	public CheckBoxList()
	{
		setCellRenderer(new CheckBoxRenderer());
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				if(isEnabled())
				{
					// -1 means no row could be found, for example in an empty list.
					int index = locationToIndex(e.getPoint());
					if (index > -1)
					{
						// only clicks on the check box area toggle the value
						if(e.getX() < 19)
						{
							// Toggles the clicked row whatever the current row selection is; the
							// model repaints it and notifies the listeners.
							model.toggleValueAt(index);
						}
					}
				}
			}
		});
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				// Only an unmodified space acts. Comparing getKeyChar with VK_SPACE works because
				// both are 32.
				if(e.getModifiers() == 0 && e.getKeyChar() == KeyEvent.VK_SPACE)
				{
					toggleSelections();
				}
			}
		});
	}

	/**
	 * The cast relies on the renderer installed in the constructor still being in place; another
	 * renderer set through setCellRenderer would throw ClassCastException.
	 */
	public void setIcon(Icon icon)
	{
		((CheckBoxRenderer)getCellRenderer()).setItemIcon(icon);
	}

	public void setDisplayStrategy(CheckBoxListDisplayStrategy strategy)
	{
		((CheckBoxRenderer)getCellRenderer()).setDisplayStrategy(strategy);
	}

	/**
	 * Sets all selected items to the inverse of the anchor (or first selected) item's value
	 */
	private void toggleSelections()
	{
		int[] selectedIndices = getSelectedIndices();
		int anchorIndex = getSelectionModel().getAnchorSelectionIndex();
		boolean val = false;
		// The anchor may be a row that is no longer selected, yet its flag still decides the new
		// value. With no anchor the first selected row is used, and with no selection val stays
		// false and the loop does nothing.
		if (anchorIndex > -1)
		{
			Item item = (Item) model.get(anchorIndex);
			val = item.value;
		}
		else if (selectedIndices.length > 0)
		{
			Item item = (Item) model.get(selectedIndices[0]);
			val = item.value;
		}
		// For example, with an unchecked anchor on row 2 and rows 2 and 5 selected, both end
		// checked. Row 5 fires no event if it was already checked.
		for (int index : selectedIndices)
		{
			model.setValueAt(index, !val);
		}
	}

	@Override
	public void addListSelectionListener(ListSelectionListener listener)
	{
		// Duplicates are ignored, so a listener is called once per change.
		if(!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	@Override
	public void removeListSelectionListener(ListSelectionListener listener)
	{
		if(listeners.contains(listener))
		{
			listeners.remove(listener);
		}
	}

	public void setData(Object[] strings)
	{
        // The cast picks the Object[], boolean[] overload, where null makes every item start
        // unchecked.
        setData(strings, (boolean[]) null);
	}

	/**
	 * @param strings combo box model
	 * @param values
	 */
	public void setData(DefaultComboBoxModel strings, boolean[] values)
	{
		// Copies the combo elements into an array, so later changes to that combo model do not
		// reach this list.
		int size = strings.getSize();
		Object[] objects = new Object[size];
		for(int i = 0; i < size; i++)
		{
			objects[i] = strings.getElementAt(i);
		}
		setData(objects, values);
	}

	public void setData(Object[] strings, boolean[] values)
	{
		// Replaces the whole model, dropping earlier flags. Values must be null or at least as
		// long as strings, or setObjects throws ArrayIndexOutOfBoundsException.
		model = new CheckBoxModel(strings, values);
		setModel(model);
	}

	/**
	 *
	 * @return item states
	 */
	public boolean[] getItemStates()
	{
		return model.getItemStates();
	}

	public Object[] getValues()
	{
		// Returns every element in list order, whatever its check state.
		Enumeration<?> values = model.elements();
		List<Object> list = new ArrayList<Object>();
		while(values.hasMoreElements())
		{
			Item item = (Item) values.nextElement();
			list.add(item.name);
		}
		return list.toArray(new Object[list.size()]);
	}

	/**
	 *
	 * @return selected items
	 */
	public Object[] getCheckedItems()
	{
		ArrayList<Object> checked = new ArrayList<Object>();
		// Collects checked elements in list order; the result is an empty array when none are
		// checked.
		for (int i = 0; i < model.getSize(); i++)
		{
			Item item = (Item) model.get(i);
			if (item.value)
			{
				checked.add(item.name);
			}
		}
		return checked.toArray(new Object[checked.size()]);
	}

	public void setCheckedValues(boolean[] values)
	{
		model.setSelectedValues(values);
	}

	/**
	 * Gets the data at the specified index in the list
	 *
	 * @param i
	 *            the index in the list
	 * @return
	 */
	public Object getDataAt(int i)
	{
		Item item = (Item) model.get(i);
		return item.name;
	}

	/**
	 * @param i
	 * @param scroll scroll
	 */
	public void selectValueAt(int i, boolean scroll)
	{
		Item item = (Item) model.get(i);
		// This changes the JList row selection, not the check flag; scroll true makes
		// setSelectedValue bring the row into view.
		setSelectedValue(item, scroll);
	}

	/**
	 * @return the number of items selected
	 */
	public int getSelectionCount()
	{
		// Counts checked items through isSelected, not rows selected in the JList.
		int size = model.size();
		int count = 0;
		for (int i = 0; i < size; i++)
		{
			count += model.isSelected(i) ? 1 : 0;
		}
		return count;
	}

	/**
	 * Removes the check from all check boxes
	 */
	public void clearAllCheckboxes()
	{
		int size = model.size();
		for (int i = 0; i < size; i++)
		{
			Item item = (Item) model.get(i);
			if (item.value)
			{
				// Toggling only the checked items means just the rows that actually change fire
				// events.
				model.toggleValueAt(i);
			}
		}
	}

	public void removeAllItems()
	{
		if (model != null)
		{
			// Clearing the installed model lets the JList see the removals.
			model.clear();
		}
	}

	/**
	 * Checks all the check boxes
	 */
	public void checkAllCheckboxes()
	{
		int size = model.size();
		for (int i = 0; i < size; i++)
		{
			Item item = (Item) model.get(i);
			if (!item.value)
			{
				model.toggleValueAt(i);
			}
		}
	}

	/**
	 * @param index
	 */
	private void fireListSelectionChanged(int index)
	{
		// The single changed row is reported as both first and last index, with valueIsAdjusting
		// false.
		ListSelectionEvent ev = new ListSelectionEvent(this, index, index, false);
		int size = listeners.size();
		for(int i = 0; i < size; i++)
		{
			ListSelectionListener listener = listeners.get(i);
			listener.valueChanged(ev);
		}
	}

	/**
	 * @param b select first property
	 */
	public void selectFirstCheckedItem(boolean b)
	{
		// Selects the first checked row, passing b on as the scroll flag, and does nothing when no
		// item is checked.
		boolean[] values = getItemStates();
		for(int i = 0; i < values.length; i++)
		{
			if(values[i])
			{
				selectValueAt(i, b);
				return;
			}
		}
	}

	/**
	 * This is the model used to hold the check box list
	 *
	 */
	class CheckBoxModel extends DefaultListModel
	{
		CheckBoxModel(Object[] strings, boolean[] values)
		{
			setObjects(strings, values);
		}

		public boolean isSelected(int index)
		{
			Item item = (Item) getElementAt(index);
			if(item == null)
			{
				return false;
			}
			else
			{
				return item.value;
			}
		}

		public void toggleValueAt(int index)
		{
			// A negative index such as -1 is ignored, but an index at or past the size still
			// throws from getElementAt.
			if (index < 0)
			{
				return;
			}
			Item item = (Item)getElementAt(index);
			if(item == null)
			{
				return;
			}
			setValueAt(index, !item.value);
		}

		public void setValueAt(int index, boolean value)
		{
			if (index < 0)
			{
				return;
			}
			Item item = (Item)getElementAt(index);
			if(item == null)
			{
				return;
			}
			// Events fire only on a real change. Repaint comes first, then the listeners, which
			// can read the new flag through getItemStates.
			if (item.value != value)
			{
				item.value = value;
				fireContentsChanged(this, index, index);
				fireListSelectionChanged(index);
			}
		}

		/**
		 * Sets the object using a string array and an array of booleans
		 *
		 * @param strings
		 *            strings collection
		 * @param values
		 *            values of the boolean objects
		 */
		public void setObjects(Object[] strings, boolean[] values)
		{
			// clearSelection is the enclosing JList's method; it drops selected indices that could
			// point past the new size.
			clearSelection();
			clear();
			for (int i = 0; i < strings.length; i++)
			{
				addObjects(strings[i], values == null ? false : values[i]);
			}
		}

		/**
		 * Adds a new check box to the list
		 *
		 * @param o
		 *            object - name of the check box
		 * @param value
		 *            initial value to set this check box's tick
		 */
		public void addObjects(Object o, boolean value)
		{
			addElement(new Item(o, value));
		}

		/**
		 * Collects the current state of the check boxes
		 *
		 * @return a boolean array of the current state
		 */
		public boolean[] getItemStates()
		{
			int size = size();
			boolean[] values = new boolean[size];
			for (int i = 0; i < size; i++)
			{
				Item item = (Item) getElementAt(i);
				values[i] = item.value;
			}
			return values;
		}

		/**
		 * @param selVals selected values
		 */
		public void setSelectedValues(boolean[] selVals)
		{
			int size = size();
			// A length mismatch leaves every flag as it was. For example, three values for four
			// rows change nothing.
			if (selVals.length != size)
			{
				return;
			}
			for (int i = 0; i < size; i++)
			{
				Item item = (Item) getElementAt(i);
				item.value = selVals[i];
			}
			// One event covers the whole range for the repaint; the listeners are not called for
			// this bulk set.
			fireContentsChanged(this, 0, size - 1);
		}
	}

	/**
	 * Underneath the items in the DefaultListModel a boolean is stored
	 *
	 */
	private static class Item
	{
		/**
		 * The caller's element, passed to the display strategy and returned by the getters.
		 */
		private final Object name;
		private boolean value;

		Item(Object name, boolean value)
		{
			this.name = name;
			this.value = value;
		}

		@Override
		public String toString()
		{
			return this.name.toString();
		}
	}

	/*
	 * CheckBoxRenderer class
	 */
	static class CheckBoxRenderer extends DefaultListCellRenderer
	{
		/**
		 * One check box and one panel are reused for every row, so each call must set all of the
		 * state it uses.
		 */
		private final JCheckBox checkBox;
		private final JPanel panel = new JPanel(new BorderLayout());
		private Icon itemIcon;
		private CheckBoxListDisplayStrategy displayStrategy;

		public CheckBoxRenderer()
		{
			this.panel.setOpaque(false);
			this.checkBox = new JCheckBox();
			this.checkBox.setOpaque(false);
			this.checkBox.setBorder(new EmptyBorder(0, 3, 0, 3));
			this.panel.add(this.checkBox, BorderLayout.WEST);
			this.displayStrategy = DefaultStrategy.INSTANCE;
		}

		public void setItemIcon(Icon icon)
		{
			this.itemIcon = icon;
		}

		public void setDisplayStrategy(CheckBoxListDisplayStrategy displayStrategy)
		{
			if(displayStrategy == null)
			{
				this.displayStrategy = DefaultStrategy.INSTANCE;
			}
			else
			{
				this.displayStrategy = displayStrategy;
			}
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Item item = (Item) value;
			this.checkBox.setEnabled(list.isEnabled());
			this.checkBox.setSelected(item.value);
			// super styles this label with the selection colours and focus border, and the icon
			// and text are set after it.
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			Icon icon = displayStrategy.getIcon(item.name);
			// An icon from the strategy wins; otherwise the icon given through setIcon is used,
			// which may be null.
			setIcon(icon == null ? itemIcon : icon);
			setText(displayStrategy.getText(item.name, item.value));
			this.panel.setToolTipText(displayStrategy.getToolTipText(item.name, item.value));
			// The same label is re-added each call, so it moves into the centre slot instead of
			// piling up.
			this.panel.add(comp, BorderLayout.CENTER);
			return this.panel;
		}
	}


	/**
	 * Callers supply per-element text, tooltip and icon; value is the element and checked its
	 * current flag.
	 */
	public interface CheckBoxListDisplayStrategy
	{
		String getText(Object value, boolean checked);
		String getToolTipText(Object value, boolean checked);
		Icon getIcon(Object value);
	}

	private static class DefaultStrategy implements CheckBoxListDisplayStrategy
	{
		/**
		 * A shared stateless instance, used until a strategy is set and whenever null is passed.
		 */
		public static CheckBoxListDisplayStrategy INSTANCE = new DefaultStrategy();

		@Override
		public String getText(Object value, boolean checked)
		{
			// The row text is the element's toString, so a null element would throw here.
			return value.toString();
		}

		@Override
		public String getToolTipText(Object value, boolean checked)
		{
			return null;
		}

		@Override
		public Icon getIcon(Object value)
		{
			return null;
		}
	}
}
