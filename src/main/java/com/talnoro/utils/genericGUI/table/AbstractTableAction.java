/*
 * An abstract Swing action bound to one JTable: it records the selected rows, lets the subclass do
 * its work through doAction, then hands the new and old row indices to an optional
 * SelectionStrategy that reselects rows.
 */
package com.talnoro.utils.genericGUI.table;

import com.talnoro.common.nls.GHMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

/**
 * Extends the {@link AbstractAction} to provide the option
 * of auto-selecting some rows in a table after the action
 * has taken place.
 */

public abstract class AbstractTableAction extends AbstractAction {

	/**
	 * The Table on which this action operates on.
	 */
	private final JTable m_table;

	/**
	 * The {@link SelectionStrategy} to apply to the
	 * table.
	 */
	private final SelectionStrategy m_selectionStrategy;

	/**
	 * Constructor
	 *
	 * @param appearance
	 *            A {@link ActionAppearance} encapsulating the
	 *            look of this Action.
	 * @param table
	 *            The {@link JTable} this class acts upon.
	 * @param selectionStrategy
	 *            A {@link SelectionStrategy} to use after the
	 *            action is performed. Can be null.
	 */
	public AbstractTableAction(ActionAppearance appearance, final JTable table, final SelectionStrategy selectionStrategy) {
		// appearance must not be null; its name and icon become the action's NAME and SMALL_ICON
		// values.
		super(appearance.getName(), appearance.getIcon());
		if (appearance.getToolTipText() != null) {
			putValue(Action.SHORT_DESCRIPTION, appearance.getToolTipText());
		}

		if (table == null) {
			throw new IllegalArgumentException(GHMessages.AbstractTableAction_cannotTakeNullArgException);
		}
		m_table = table;
		m_selectionStrategy = selectionStrategy;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Old indices are taken first because doAction may insert or delete rows and change the
		// selection.
		List<Integer> oldIndices = X_getOldIndices();
		List<Integer> newIndices = doAction(e);

		// With no strategy, the selection is left as doAction leaves it.
		if (m_selectionStrategy != null) {
			// The strategy iterates the indices returned by doAction, so they must not be null.
			m_selectionStrategy.setSelection(m_table, newIndices, oldIndices);
		}
	}

	/**
	 * Provides the indices of the rows before any insertions or deletions (should they occur)
	 * @return A {@link List} of row indices currently selected in the table.
	 */
	private List<Integer> X_getOldIndices() {
		// getSelectedRows gives view indices in ascending order; with nothing selected an
		// immutable empty list is returned, so callers must not add to it.
		if (!m_table.getSelectionModel().isSelectionEmpty()) {
			List<Integer> ret = new ArrayList<Integer>();
            for (int row : m_table.getSelectedRows()) {
                ret.add(row);
            }
            return ret;
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Method to override that performs an action.
	 *
	 * @param e
	 *            The {@link ActionEvent}.
	 * @return A {@link List} of indices. Can be empty but not null.
	 */
	protected abstract List<Integer> doAction(ActionEvent e);

	/**
	 * Gets the managed table.
	 * @return
	 * 		The table to be modified.
	 */
	protected JTable getTable() {
		return m_table;
	}
}
