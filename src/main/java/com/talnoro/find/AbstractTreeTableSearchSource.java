/*
 * Searches every node of a tree-table model for text and keeps the matching tree paths. Subclasses
 * only supply each node's text. A search walks the whole model from the root and stores the paths
 * in order. It then selects the first one, expanding collapsed ancestors and scrolling the row to
 * the centre. The other selection methods and handOverTo reuse the same results list.
 */
package com.talnoro.find;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.jtreetable.JTreeTable;
import com.talnoro.utils.genericGUI.jtreetable.TreeTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeTableSearchSource extends AbstractSearchSource {

	protected static final String SEARCH_TOKEN_SEPARATOR = "\t";
	private final JTreeTable treeTable;
	private final TreeTableModel treeTableModel;
	/**
	 * Matched paths in depth-first order. The index passed to selectSearchResult refers to this
	 * order.
	 */
	private final List<TreePath> results = new ArrayList<TreePath>();
	/**
	 * Null until setSecondaryScrollableComponent is called; selection then skips the extra scroll.
	 */
	private TableSecondaryScrollPaneHandler secondaryScrollableHandler;

	public AbstractTreeTableSearchSource(final JTreeTable treeTable, final TreeTableModel treeTableModel) {
		if (treeTable == null || treeTableModel == null) {
			throw new IllegalArgumentException("treeTable or treeTableModel cannot be null");
		}
		this.treeTable = treeTable;
		this.treeTableModel = treeTableModel;
	}


	/**
	 * Matches are appended to any earlier results, so clearResults must run before a new search
	 * for the count and indices to cover only that search.
	 */
	@Override
	public int performSearch(final String newSearchText) {
		final Object nodeRoot = treeTableModel.getRoot();

		findTreePaths(new TreePath(nodeRoot), nodeRoot, newSearchText);
		if (results.size() > 0) {
			selectResult(results.get(0));
		}

		return results.size();
	}

	/**
	 * The index must lie in [0, result count); otherwise ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void selectSearchResult(final int selectedResult) {
		final TreePath treePath = results.get(selectedResult);
		selectResult(treePath);
	}

	@Override
	public void selectAllSearchResults() {
		treeTable.getTree().setSelectionPaths(results.toArray(new TreePath[results.size()]));
	}

	@Override
	public void clearResults() {
		results.clear();
		treeTable.getTree().clearSelection();
	}

	@Override
	public void setSecondaryScrollableComponent(final JComponent parentScrollComponent) {
		this.secondaryScrollableHandler = new TableSecondaryScrollPaneHandler(treeTable, parentScrollComponent);
	}

	/**
	 * Copies this source's matches into another tree-table source, which replaces its own list.
	 * Sources of any other type get nothing.
	 */
	@Override
	public void handOverTo(final SearchSource newSearchSource) {
		if(newSearchSource instanceof AbstractTreeTableSearchSource){
			((AbstractTreeTableSearchSource)newSearchSource).setTreePaths(results);
		}
	}

	protected abstract String getTextFromNode(Object nodeValue);

	private void setTreePaths(final List<? extends TreePath> results2) {
		results.clear();
		results.addAll(results2);
	}

	/**
	 * @param treeTable
	 *        could be any treetable.
	 * @param treePath
	 *        could be from any treetable model.
	 *
	 */
	public static void selectTreePath(final TreePath treePath, final JTreeTable treeTable, final TableSecondaryScrollPaneHandler secondaryScrollableHandler) {
		if (treePath != null) {
			if (isPathCollapsed(treePath, treeTable)) {
				GeneralGUIUtils.expandPath(treeTable.getTree(), treePath.getParentPath());
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					treeTable.getTree().setSelectionPath(treePath);
					final int selectedRow = treeTable.getSelectedRow();
					if (selectedRow > -1) {
						handleScrolling(selectedRow);
					}
				}

				private void handleScrolling(final int selectedRow) {
					GeneralGUIUtils.scrollRowToCentre(treeTable, selectedRow);
					if (secondaryScrollableHandler != null) {
						secondaryScrollableHandler.handleScroll();
					}
				}

			});
		}
	}

	private void selectResult(final TreePath treePath) {
		selectTreePath(treePath, treeTable, secondaryScrollableHandler);
	}

	/**
	 * @param treePath
	 *        could be from any treetable model
	 * @param treeTable
	 *        could be any tree table.
	 * @return true if a proper ancestor isn't expanded, thus making the path itself invisible.
	 */
	private static boolean isPathCollapsed(final TreePath treePath, final JTreeTable treeTable) {
		return !treeTable.getTree().isVisible(treePath);
	}

	/**
	 * Pre-order walk that starts at the root, so the root can match too. A node matches when its
	 * whole text matches the search as a regex, or contains it ignoring case. For example "a.c"
	 * matches "abc" as a regex, and "xa.cx" only as a substring. An invalid regex such as "("
	 * falls back to the substring test. Nodes with null text are not matched, but their children
	 * are still searched.
	 */
	private void findTreePaths(final TreePath treePath, final Object nodeValue, final String newSearchText) {
		final String nodeText = getTextFromNode(nodeValue);
		if (nodeText != null) {
			boolean nodeValueMatches = false;
			try {
				nodeValueMatches = nodeText.matches(newSearchText);
			} catch (final Exception e) {
				// ignore at this moment
			}
			if (nodeValueMatches || nodeText.toLowerCase().contains(newSearchText.toLowerCase())) {
				results.add(treePath);
			}
		}
		for (int i = 0; i < treeTableModel.getChildCount(nodeValue); i++) {
			final Object child = treeTableModel.getChild(nodeValue, i);
			final TreePath newTreePath = treePath.pathByAddingChild(child);
			findTreePaths(newTreePath, child, newSearchText);
		}
	}
}
