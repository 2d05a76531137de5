/*
 * Expands or collapses JTree paths, either by walking whole subtrees with a JTreeWalker or by
 * visiting a given list of paths. Builder-style calls set up the walk. Prune and stop predicates
 * build up by OR, when gates each visit, and an optional StopAfterTimeout limits the time taken.
 * The timer restarts at the start of each expand or collapse call and is also checked between
 * roots or listed paths.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.lang.Visitor;
import com.talnoro.lang.Visitors;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class JTreeExpander {

	private final JTree tree;

	private static class MaximumDepth implements Predicate<TreePath> {
		private final int depth;

		public MaximumDepth(int depth) {
			this.depth = depth;
		}

		@Override
		public boolean apply(TreePath path) {
			// For example, with depth 2 the predicate is false for the root (count 1) and its
			// children (count 2) but true for grandchildren (count 3). With -1 it is never true.
			if (depth != -1 && path.getPathCount() > depth) {
				return true;
			}

			return false;
		}
	}

	private Predicate<TreePath> prune = Predicates.alwaysFalse();
	private Predicate<TreePath> stop = Predicates.alwaysFalse();
	/**
	 * Unlike prune and stop, a later call to when replaces the earlier condition.
	 */
	private Predicate<? super TreePath> when = null;

	private final Visitor<TreePath> expander = new Visitor<TreePath>(){
		@Override
		public void visit(TreePath visited) {
			// A leaf cannot be expanded, so its parent path is expanded instead.
			if(tree.getModel().isLeaf(visited.getLastPathComponent())){
				visited = visited.getParentPath();
			}

			if (!tree.isExpanded(visited)) {
				tree.expandPath(visited);
			}
		};
	};

	private final Visitor<TreePath> collapser = new Visitor<TreePath>(){
		@Override
		public void visit(TreePath visited) {
			TreeModel model = tree.getModel();
			// As with expansion, a leaf is replaced by its parent before collapsing.
			if(model.isLeaf(visited.getLastPathComponent())){
				visited = visited.getParentPath();
			}

			tree.collapsePath(visited);
		};
	};

	private StopAfterTimeout timeoutStopper;

	public JTreeExpander(JTree tree) {
		this.tree = tree;
	}

	public void expandTree() {
		expandTree(new TreePath(tree.getModel().getRoot()));
	}

	public void expandTree(TreePath rootPath) {
		expandTree(Collections.singletonList(rootPath));
	}

	public void expandTree(List<TreePath> rootPaths) {
		visitTree(expander, rootPaths);
	}

	public void expandPaths(List<TreePath> paths) {
		visitPaths(expander, paths);
	}

	public void collapseTree() {
		collapseTree(new TreePath(tree.getModel().getRoot()));
	}

	public void collapseTree(TreePath rootPath) {
		collapseTree(Collections.singletonList(rootPath));
	}

	public void collapseTree(List<TreePath> rootPaths) {
		visitTree(collapser, rootPaths);
	}

	public void collapsePaths(List<TreePath> paths) {
		visitPaths(collapser, paths);
	}

	public JTreeExpander when(Predicate<? super TreePath> when) {
		this.when = when;
		return this;
	}

	public JTreeExpander prune(Predicate<? super TreePath> prune) {
		this.prune = Predicates.or(this.prune, prune);
		return this;
	}

	public JTreeExpander stop(Predicate<? super TreePath> stop) {
		this.stop = Predicates.or(this.stop, stop);
		return this;
	}

	public JTreeExpander maximumDepth(int depth) {
		// -1 means no depth limit, and no predicate is added.
		if (depth == -1) return this;

		return prune(new MaximumDepth(depth));
	}

	public JTreeExpander stopAfterTimeout(long timeout) {
		// The stopper is both OR'd into the stop predicate and kept for the checks between roots
		// and between listed paths.
		timeoutStopper = new StopAfterTimeout(timeout);
		stop(timeoutStopper);
		return this;
	}

	public JTreeExpander stopAfterTimeout() {
		return stopAfterTimeout(5000);
	}

	private void visitTree(Visitor<TreePath> visitor, List<TreePath> rootPaths) {
		if(when!=null) {
			visitor = Visitors.conditional(when, visitor);
		}

		// Restarting the timer here gives each call a fresh timeout, measured from this point.
		startTimer();

		JTreeWalker walker = new JTreeWalker(tree.getModel()).forwards().postOrder().pruneWhen(prune).stopWhen(stop);
		for (TreePath root : rootPaths) {
			walker.walk(root, visitor);
			if (checkForTimeout()) {
				break;
			}
		}
	}

	private void visitPaths(Visitor<TreePath> visitor, List<TreePath> paths) {
		if (paths == null || paths.isEmpty()) {
			return;
		}

		startTimer();
		for(TreePath treePath : paths){
			// Listed paths are visited directly, so prune, stop and when do not apply here; only
			// the timeout does.
			visitor.visit(treePath);

			if (checkForTimeout()) {
				break;
			}
		}
	}

	private boolean checkForTimeout() {
		if (timeoutStopper != null && timeoutStopper.timeLeft() == 0) {
			return true;
		}

		return false;
	}

	private void startTimer() {
		if (timeoutStopper != null) {
			timeoutStopper.start();
		}
	}

	public static class StopAfterTimeout implements Predicate<Object> {

		private long endTime;
		private final long timeout;

		public StopAfterTimeout(long timeout) {
			this.timeout = timeout;
		}

		@Override
		public boolean apply(Object o) {
			// Before start is called, endTime is 0, so apply returns true at once.
			if (System.currentTimeMillis() > endTime) {
				return true;
			}

			return false;
		}

		public void start() {
			endTime = System.currentTimeMillis() + timeout;
		}

		public Long timeLeft() {
			// Clamped at 0, which the exact-zero timeout check in the enclosing class relies on.
			return Math.max(endTime - System.currentTimeMillis(), 0);
		}
	}
}
