package com.talnoro.utils.genericGUI;

import com.talnoro.lang.Visitor;
import com.talnoro.lang.Visitors;
import com.talnoro.utils.genericGUI.jtreetable.JTreeTable;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class JTreeUtils {

	public static final long EXPAND_COLLAPSE_TIMEOUT_MS = 5000;
	//Ensure the JTree's list selection listeners are removed prior
	//to calling this method, else the tree table may jump
	public static void restoreJTreeTableListenersWithSelection(JTree tree, TreePath[] selectedTreePaths, ListSelectionListener[] treeSelectionListeners) {
		//Restore the selection listeners, if any
		if (treeSelectionListeners != null) {
			tree.setSelectionPaths(selectedTreePaths);
			ListSelectionModel lsm = getJTreeTableListSelectionModel(tree);
			for(ListSelectionListener listener :  treeSelectionListeners) {
				lsm.addListSelectionListener(listener);
			}
		}
	}

	/**
	 * If you have a JTreeTable, then this will return the selection model
	 * that drives the selection on its internal JTable.
	 */
	public static ListSelectionModel getJTreeTableListSelectionModel(JTree jtree) {

		//This cast to TreeTableCellRenderer shouldn't fail
		ListSelectionModel lsm = null;
		if (jtree instanceof JTreeTable.TreeTableCellRenderer) {

			//Cast required to reach the outer table through the
			//TreeTableCellRenderer
			JTreeTable.TreeTableCellRenderer ttcr = (JTreeTable.TreeTableCellRenderer)jtree;
			lsm = ttcr.getOuter().getSelectionModel();
		}

		return lsm;
	}
	//Ensure this call is made prior to any other action that might want to adjust
	//the JTree, else expensive vertical jumps will occur as the JTree tries to repaint
	//itself following any/every change. Returns a null if no list selection listeners
	//could be unregistered.
	//Works with JTrees and JTreeTable implementations.
	public static ListSelectionListener[] suspendJTreeTableListeners(JTree tree) {

		ListSelectionListener[] treeSelectionListeners = null;
		ListSelectionModel listSelectionModel = getJTreeTableListSelectionModel(tree);

		if (listSelectionModel != null) {
			//Remove all the list selection listeners (beware of cyclic listeners causing
			//an expansion loop that does not end)
			treeSelectionListeners = getListSelectionListeners(listSelectionModel);

			for (ListSelectionListener listner : treeSelectionListeners) {
				listSelectionModel.removeListSelectionListener(listner);
			}
		}

		return treeSelectionListeners;
	}

	private static ListSelectionListener[] getListSelectionListeners(ListSelectionModel lsm) {

		ListSelectionListener[] listeners =  new ListSelectionListener[0];
		if (lsm instanceof DefaultListSelectionModel) {
			listeners = ((DefaultListSelectionModel)lsm).getListSelectionListeners();
		}

		return listeners;
	}

	public static void expandAllNodes(JTree tree) {
		new JTreeExpander(tree).stopAfterTimeout().expandTree();
	}

	public static void expandAllNodes(JTree tree, long expandCollapseTimeOutMs) {
		new JTreeExpander(tree).stopAfterTimeout(expandCollapseTimeOutMs).expandTree();
	}

	public static void expandTree(JTree tree, TreePath parent) {
		new JTreeExpander(tree).stopAfterTimeout().expandTree(parent);
	}

	public static void expandSelectedNodes(JTree tree) {
		if (tree.isSelectionEmpty()) {
			//There is no selection, expand everything
			expandAllNodes(tree);
		}
		else {
			TreePath[] treePathArray = tree.getSelectionPaths();
			if (treePathArray != null) {

				ListSelectionListener[] treeSelectionListeners = suspendJTreeTableListeners(tree);
				//Expand the selected nodes
				new JTreeExpander(tree).stopAfterTimeout().expandTree(Arrays.asList(treePathArray));
				restoreJTreeTableListenersWithSelection(tree, treePathArray, treeSelectionListeners);
			}
		}
	}

	public static void expandPaths(JTree tree, List<TreePath> paths) {
		new JTreeExpander(tree).stopAfterTimeout().expandPaths(paths);
	}

	public static void expandToDepth(JTree tree, TreePath parent, int depth) {
		new JTreeExpander(tree).maximumDepth(depth).stopAfterTimeout().expandTree(parent);
	}

	public static void collapseAllNodes(JTree tree) {
		new JTreeExpander(tree).stopAfterTimeout().collapseTree();
	}

	public static void collapseAllNodes(JTree tree, long expandCollapseTimeOutMs) {
		new JTreeExpander(tree).stopAfterTimeout(expandCollapseTimeOutMs).collapseTree();
	}

	public static void collapseTree(JTree tree, TreePath treePath, long timeout) {
		new JTreeExpander(tree).stopAfterTimeout(timeout).collapseTree(treePath);
	}

	public static void collapseTree(JTree tree, TreePath treePath) {
		collapseTree(tree, treePath, EXPAND_COLLAPSE_TIMEOUT_MS);
	}

	public static void collapseSelectedNodes(JTree tree) {
		if (tree.isSelectionEmpty()) {
			//There is no selection, collapse everything
			collapseAllNodes(tree);
		}
		else {
			TreePath[] treePathArray = tree.getSelectionPaths();
			if (treePathArray != null) {
				ListSelectionListener[] treeSelectionListeners = suspendJTreeTableListeners(tree);

				//Collapse the selected nodes
				new JTreeExpander(tree).collapseTree(Arrays.asList(treePathArray));
				restoreJTreeTableListenersWithSelection(tree, treePathArray, treeSelectionListeners);
			}
		}
	}

	public static void collapsePaths(JTree tree, List<TreePath> paths) {
		JTreeExpander expander = new JTreeExpander(tree);
		expander.stopAfterTimeout();
		expander.collapsePaths(paths);
	}

	public static List<TreePath> getMatchingPaths(Predicate<TreePath> matchPredicate, TreeModel treeModel) {
		List<TreePath> matchingPaths = new ArrayList<TreePath>();
		Visitor<TreePath> getPaths = Visitors.conditional(matchPredicate, Visitors.of(matchingPaths));
		TreePath root = new TreePath(treeModel.getRoot());
		new JTreeWalker(treeModel).walk(root, getPaths);
		return matchingPaths;
	}

	private JTreeUtils() {
	}
}
