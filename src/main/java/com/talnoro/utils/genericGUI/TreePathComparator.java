/*
 * Orders TreePaths by their position in a TreeModel, for pre-order or post-order traversal and
 * optionally in reverse. The result is graded: ±2 when the paths part into different branches and
 * ±1 when one path is an ancestor of the other, with 0 only for equal paths, so callers can tell
 * ancestry apart from plain order.
 */
package com.talnoro.utils.genericGUI;

import java.util.Comparator;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ObjectUtils;

public final class TreePathComparator implements Comparator<TreePath> {

  public enum TraversalType {PRE_OREDER, POST_ORDER};
  public static final int BEFORE = -2;
  public static final int ANCESTOR_BEFORE = -1;
  public static final int EQUAL = 0;
  public static final int DESCENDANT_AFTER = 1;
  public static final int AFTER = 2;

  final private TreeModel treeModel;
  final private TraversalType type;
  final private boolean backwards;


  public TreePathComparator(TreeModel treeModel) {
    this(treeModel, TraversalType.PRE_OREDER, false);
  }
  public TreePathComparator(TreeModel treeModel, TraversalType type, boolean backwards) {
    super();
    this.treeModel = treeModel;
    this.type = type;
    this.backwards = backwards;
  }

  @Override
  public int compare(TreePath path1, TreePath path2) {
    if (path1.equals(path2)) {
      return EQUAL;
    }
    final Object[] path1Elements = path1.getPath();
    final Object[] path2Elements = path2.getPath();

    // Both paths are expected to start at the same single root.
    assert ObjectUtils.equals(path1Elements[0], path2Elements[0]);
    final int path1Count = path1Elements.length;
    final int path2Count = path2Elements.length;
    // All earlier child indices matched, so both paths have the same parent at each depth, and the
    // first differing child index under path1's parent decides the order.
    for (int pathIndex = 1; pathIndex < Math.min(path1Count, path2Count); pathIndex++) {
      final Object parent = path1Elements[pathIndex - 1];
      int child1Index = this.treeModel.getIndexOfChild(parent, path1Elements[pathIndex]);
      int child2Index = this.treeModel.getIndexOfChild(parent, path2Elements[pathIndex]);
      if (child1Index != child2Index) {
        if (this.backwards) {
          return child1Index > child2Index ? BEFORE : AFTER;
        }
        return child1Index > child2Index ? AFTER : BEFORE;
      }
    }
    // paths are on same branch.

    switch(this.type) {

    // Reached when one path is a prefix of the other: pre-order puts the shorter ancestor first,
    // post-order puts it last, and backwards flips either. Example: forward pre-order with [root,
    // a] against [root, a, b] gives ANCESTOR_BEFORE.
    case PRE_OREDER:
      if (this.backwards) {
        return path1Count < path2Count ? DESCENDANT_AFTER : ANCESTOR_BEFORE;
      }
      return path1Count < path2Count ? ANCESTOR_BEFORE : DESCENDANT_AFTER;
    case POST_ORDER:
      if (this.backwards) {
        return path1Count < path2Count ? ANCESTOR_BEFORE : DESCENDANT_AFTER;
      }
      return path1Count < path2Count ? DESCENDANT_AFTER : ANCESTOR_BEFORE;
    default:
      throw new AssertionError();
    }
    }

}
