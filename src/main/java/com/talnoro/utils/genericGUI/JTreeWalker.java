/*
 * Walks a TreeModel depth-first from a given root, handing TreePaths to a Visitor in pre- or
 * post-order, going forwards or backwards through each node's children. Builder-style setters set
 * the direction, the order, a start path, whether that start path is itself visited, and pruning
 * and stopping predicates, and walk or search then runs the traversal. Paths placed before the
 * start path are pruned or skipped using TreePathComparator instances built with the same order
 * and direction. A stop makes visitPath return false, and that false unwinds the whole recursion.
 * search and getDefaultStartPath pass their result through a one-element array that SetHolderValue
 * writes and HolderHasValue reads.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.lang.Visitor;
import com.talnoro.lang.Visitors;
import com.talnoro.utils.genericGUI.TreePathComparator.TraversalType;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class JTreeWalker {

	private final TreeModel model;
	private Predicate<TreePath> pruningCondition = Predicates.alwaysFalse();
	private Predicate<TreePath> stoppingCondition = Predicates.alwaysFalse();

	private boolean backwards;
	private TraversalType traversalType = TraversalType.PRE_OREDER;
	/**
	 * When false, IsSameOrAfter needs a compare result of at least 1 rather than 0, which keeps
	 * the start path itself from being visited.
	 */
	private boolean firstNode = true;

	/**
	 * When null, each walk uses getDefaultStartPath, which is the first path the current order and
	 * direction reach from the model root.
	 */
	private TreePath startPath;

	public JTreeWalker (TreeModel model) {
		this.model = model;
	}

	public JTreeWalker backwards() {
		backwards = true;
		return this;
	}

	public JTreeWalker forwards() {
		backwards = false;
		return this;
	}

	public JTreeWalker preOrder() {
		traversalType = TraversalType.PRE_OREDER;
		return this;
	}

	public JTreeWalker postOrder() {
		traversalType = TraversalType.POST_ORDER;
		return this;
	}

	public JTreeWalker startingAt(TreePath treePath) {
		startPath = treePath;
		return this;
	}

	public JTreeWalker exludeFirstPath() {
		firstNode = false;
		return this;
	}

	public JTreeWalker includeFirstPath() {
		firstNode = true;
		return this;
	}

	public JTreeWalker stopWhen(Predicate<TreePath> stoppingCondition) {
		if (stoppingCondition ==  null) {
			throw new IllegalArgumentException("@stoppingCondition must be non null.");
		}

		this.stoppingCondition = stoppingCondition;
		return this;
	}

	public JTreeWalker pruneWhen(Predicate<TreePath> pruningCondition) {
		if (pruningCondition ==  null) {
			throw new IllegalArgumentException("@pruningCondition must be non null.");
		}

		this.pruningCondition = pruningCondition;
		return this;
	}

	public void walk(TreePath root, Visitor<TreePath> visitor) {
		walk(root, visitor, stoppingCondition);
	}

	/**
	 * Returns the first path in traversal order that matches searchCriteria, or null if the walk
	 * ends or the configured stopping condition fires first. The holder check ends the walk right
	 * after the matching path.
	 */
	public TreePath search(TreePath root, Predicate<TreePath> searchCriteria) {
		final TreePath[] found = new TreePath[1];

		final Predicate<TreePath> stoppingCondition = Predicates.or(new HolderHasValue(found), this.stoppingCondition);
		Visitor<TreePath> visitor = Visitors.conditional(searchCriteria, new SetHolderValue(found));
		walk(root, visitor, stoppingCondition);

		return found[0];
	}

	/**
	 * New IsBefore and IsSameOrAfter instances are built on every call because both latch state
	 * once the start path is passed. Reusing them would carry that latch into the next walk.
	 */
	private void walk(TreePath root, Visitor<TreePath> visitor, Predicate<TreePath> stoppingCondition) {

		Predicate<TreePath> pruningCondition = this.pruningCondition;
		TreePath startPath = this.startPath;
		if (startPath == null) {
			startPath = getDefaultStartPath();
		}

		pruningCondition =  Predicates.or(this.pruningCondition, new IsBefore(startPath));
		visitor = Visitors.conditional(new IsSameOrAfter(startPath), visitor);

		visitPath(root, visitor, stoppingCondition, pruningCondition);
	}

	/**
	 * Walks from the model root with nothing pruned, stores the first visited path and stops
	 * straight after it. For example, forwards pre-order yields the root itself, while forwards
	 * post-order yields the leaf reached by always taking the first child.
	 */
	private TreePath getDefaultStartPath() {
		final TreePath[] holder = new TreePath[1];

		visitPath(new TreePath(model.getRoot()), new SetHolderValue(holder), new HolderHasValue(holder), Predicates.alwaysFalse());

		return holder[0];
	}

	/**
	 * A pruned path returns true, so its siblings are still walked. Once the stopping condition
	 * holds after a visit, this returns false, the child loops return that false at once, and the
	 * whole walk ends.
	 */
	private boolean visitPath(TreePath path, Visitor<TreePath> visitor, Predicate<TreePath> stoppingCondition, Predicate<TreePath> pruningCondition) {
		if (pruningCondition.apply(path)) {
			//Continue onto sibling tree path
			return true;
		}

		//Visit before the children
		if (traversalType == TraversalType.PRE_OREDER && !backwards || traversalType == TraversalType.POST_ORDER && backwards) {
			// Backwards post-order also visits here, before the children, so each backwards order
			// is the exact reverse of its forwards one. For root A with children B and C, forwards
			// post-order gives B, C, A and backwards post-order gives A, C, B.
			visitor.visit(path);
			if (stoppingCondition.apply(path)) {
				return false;
			}
		}

		boolean walkResult;
		if (backwards) {
			walkResult = walkChildrenBackwards(path, visitor, stoppingCondition, pruningCondition);
		}
		else {
			walkResult = walkChildrenForwards(path, visitor, stoppingCondition, pruningCondition);
		}
		if (!walkResult) {
			return false;
		}

		//Visit after the children
		if (traversalType == TraversalType.PRE_OREDER && backwards || traversalType == TraversalType.POST_ORDER && !backwards) {
			visitor.visit(path);
			if (stoppingCondition.apply(path)) {
				return false;
			}
		}

		return true;
	}

	private boolean walkChildrenForwards (TreePath path, Visitor<TreePath> visitor, Predicate<TreePath> stoppingCondition, Predicate<TreePath> pruningCondition) {
		Object parent = path.getLastPathComponent();
		// getChildCount is read again on every iteration, so the loop bound follows the model if
		// it changes during the walk.
		for (int childIndex = 0; childIndex < model.getChildCount(parent); childIndex++ ) {
			Object childObject = model.getChild(parent, childIndex);
			TreePath childPath = path.pathByAddingChild(childObject);
			if (!visitPath(childPath, visitor, stoppingCondition, pruningCondition)) {
				return false;
			}
		}
		return true;
	}

	private boolean walkChildrenBackwards (TreePath path, Visitor<TreePath> visitor, Predicate<TreePath> stoppingCondition, Predicate<TreePath> pruningCondition) {
		Object parent = path.getLastPathComponent();
		// Counts down from the last child. A parent with no children starts at -1, so the body
		// never runs.
		for (int childIndex = model.getChildCount(parent) - 1; childIndex >= 0; childIndex-- ) {
			Object childObject = model.getChild(parent, childIndex);
			TreePath childPath = path.pathByAddingChild(childObject);
			if (!visitPath(childPath, visitor, stoppingCondition, pruningCondition)) {
				return false;
			}
		}
		return true;
	}

	private final class IsSameOrAfter implements Predicate<TreePath> {
		private final TreePath startPath;
		private boolean pastPath;
		private final TreePathComparator c;

		private IsSameOrAfter(TreePath startPath) {
			this.c = new TreePathComparator(model, traversalType, backwards);
			this.startPath = startPath;
		}

		@Override
		public boolean apply(TreePath t) {
			// Once a path passes the comparison, the flag latches true and every later path is
			// accepted without comparing.
			if (!pastPath) {
				if (firstNode) {
					pastPath = c.compare(t, this.startPath) >= 0;
				}
				else {
					// Needing at least 1 excludes a compare result of 0, which the branch above
					// accepts.
					pastPath = c.compare(t, this.startPath) >= 1;
				}
			}

			return  pastPath;
		}

	}

	private final class IsBefore implements Predicate<TreePath> {
		private final TreePath startPath;
		private final TreePathComparator c;
		private boolean pastPath;

		private IsBefore(TreePath startPath) {
			this.c = new TreePathComparator(model, traversalType, backwards);
			this.startPath = startPath;
		}

		@Override
		public boolean apply(TreePath t) {
			// The early return skips any further comparing once pastPath is set.
			if (pastPath) {
				return false; // once past the start path nothing further is pruned
			}

			// A result of 2 latches pastPath, and only a result of -2 prunes.
			int compare = c.compare(t, this.startPath);
			if (compare == 2) {
				pastPath = true;
			}

			if (compare == -2) {
				return true;
			}

			return false;
		}
	}

	private static class HolderHasValue implements Predicate<TreePath> {
		private final TreePath[] foundHolder;

		public HolderHasValue(TreePath[] foundHolder) {
			this.foundHolder = foundHolder;
		}

		@Override
		public boolean apply(TreePath t) {
			// Reporting true as soon as a path is stored stops the walk, so later visits cannot
			// overwrite the stored path.
			if (foundHolder[0] != null) {
				return true;
			}
			return false;

		}
	}

	private static class SetHolderValue implements Visitor<TreePath> {
		private final TreePath[] foundHolder;

		public SetHolderValue(TreePath[] foundHolder) {
			this.foundHolder = foundHolder;
		}

		@Override
		public void visit(TreePath t) {
			foundHolder[0] = t;
		}
	}
}
