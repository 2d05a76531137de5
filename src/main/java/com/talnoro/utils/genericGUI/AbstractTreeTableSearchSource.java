/*
 * Searches the nodes of a tree table by their text and selects the matches. performSearch walks
 * the model depth-first from the root and collects the path of every node whose text, taken from
 * the subclass's getTextFromNode, matches; it then selects the first hit. The collected paths are
 * shared state that later calls select by index, select all at once, clear, or copy to another
 * source.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.find.AbstractSearchSource;
import com.talnoro.find.SearchSource;
import com.talnoro.utils.genericGUI.jtreetable.JTreeTable;
import com.talnoro.utils.genericGUI.jtreetable.TreeTableModel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeTableSearchSource extends AbstractSearchSource {


	protected static final String SEARCH_TOKEN_SEPARATOR = "\t";

	private final JTreeTable m_table;
	private final TreeTableModel m_model;

	private final List<TreePath> m_treePaths = new ArrayList<TreePath>();

	/**
	 * A scrollbar which is not a component of the source comp (e.g. it is outside
	 * the JScrollPane that contains this treetable) - may be null!.
	 */
	private JScrollBar m_scrollBar;

	public AbstractTreeTableSearchSource(JTreeTable table, TreeTableModel model) {
		super();
		m_table = table;
		m_model = model;
	}

	@Override
	public int performSearch(String search) {
		// The returned count is the size of the shared path list, so selectSearchResult accepts
		// indexes from 0 to that count minus one.
		Object root = m_model.getRoot();
		TreePath treePath = new TreePath(root);
		x_findTreePaths(treePath, root, search);

		if(m_treePaths.size() > 0){
			x_selectResult(m_treePaths.get(0));
		}
		return m_treePaths.size();
	}

	@Override
	public void selectSearchResult(int searchResult) {
		TreePath treePath = m_treePaths.get(searchResult);
		x_selectResult(treePath);
	}

	@Override
	public void selectAllSearchResults() {
		m_table.getTree().setSelectionPaths(m_treePaths.toArray(new TreePath[m_treePaths.size()]));
	}

	@Override
	public void clearResults() {
		m_treePaths.clear();
		m_table.getTree().clearSelection();
	}

	@Override
	public void setExternalScrollBar(JScrollBar scrollBar) {
		m_scrollBar = scrollBar;
	}

	private void x_selectResult(TreePath treePath) {
		if(treePath != null) {

			// A hidden path's parent is expanded first so the node has a row that can be selected.
			if (!m_table.getTree().isVisible(treePath)) {
				GeneralGUIUtils.expandPath(m_table.getTree(), treePath.getParentPath());
			}

			m_table.getTree().setSelectionPath(treePath);

			// The row is read and scrolled to later on the event queue, after the selection and
			// expansion have been handled.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					int row = m_table.getSelectedRow();
					if ( row > -1 )
					{
						GeneralGUIUtils.scrollRowToCentre(m_table, row);

						if ( m_scrollBar != null )
						{
							Rectangle rect = m_table.getCellRect( row, m_table.convertColumnIndexToView( 0 ), true );
							m_scrollBar.setValue( rect.y );
						}
					}
				}

			});
		}
	}

	private void x_findTreePaths(TreePath treePath, Object parent, String search) {
		String text = getTextFromNode(parent);

		if(text != null) {
			boolean findMatch = false;

			try {
				// A search that is not a valid regular expression throws, and is then tried only
				// as a plain substring; "a.c" matches "abc" as a regex, and "B" matches "abc" by
				// the lowercase substring test.
				findMatch = text.matches(search);
			} catch (Exception e) {
				//do nothing
			}
			if(findMatch || text.toLowerCase().contains(search.toLowerCase())) {
				m_treePaths.add(treePath);
			}
		}

		// Children are visited after their parent, so results come out in pre-order.
		for (int i = 0; i < m_model.getChildCount(parent); i++) {
			Object child = m_model.getChild(parent, i);
			TreePath newPath = treePath.pathByAddingChild(child);
			x_findTreePaths(newPath, child, search);
		}
	}

	protected abstract String getTextFromNode(Object node);

	@Override
	public void handOverTo(SearchSource source) {
		if(source instanceof AbstractTreeTableSearchSource) {
			((AbstractTreeTableSearchSource) source).setTreePaths(m_treePaths);
		}
	}

	/**
	 * The paths are copied into this source's own list, so the list passed in is not shared.
	 */
	void setTreePaths(List<? extends TreePath> paths) {
		m_treePaths.clear();
		m_treePaths.addAll(paths);
	}

}
