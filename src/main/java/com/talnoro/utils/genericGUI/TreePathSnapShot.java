/*
 * Records the expansion state and selected rows of a JTree and later applies them again. The
 * constructor walks the tree from its model root, going down only into expanded nodes, and stores
 * each expanded path as true and, when m_includeCollapsed is set, each collapsed path it meets as
 * false. expandPaths walks the tree's current model the same way, expanding stored true paths and
 * going into their children, then restores the selection. Paths are matched by TreePath equality,
 * so state carries over only to node objects equal to those recorded.
 */
package com.talnoro.utils.genericGUI;

import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreePathSnapShot {

    /**
     * Keys are full paths from the root; a path with no entry is treated as collapsed.
     */
    private final Hashtable<TreePath,Boolean> m_paths = new Hashtable<TreePath,Boolean>();
    private int[] m_selectedRows = new int[1];
    private final boolean m_includeCollapsed;

    /**
     * By default, we don't record nodes which are collapsed as, when they are
     * added to the tree, they are collapsed anyway
     *
     * @param tree
     *            tree
     */
    public TreePathSnapShot(JTree tree)
    {
      this(tree, false);
    }

    public TreePathSnapShot(JTree tree, boolean includeCollapsed)
    {
        X_buildSnapShot(tree,
                        tree.getModel(),
                        new TreePath(tree.getModel().getRoot()));
        // The selection is kept as row numbers, not paths, so it falls on other nodes if the rows
        // have shifted.
        m_selectedRows = tree.getSelectionRows();
        m_includeCollapsed = includeCollapsed;
    }

    public void expandPaths(JTree tree)
    {
        X_rebuildSnapShot(tree,
                        tree.getModel(),
                        new TreePath(tree.getModel().getRoot()));
        tree.clearSelection();
        // The rows are applied after the expansion, so they count the rows that were opened again.
        tree.addSelectionRows(m_selectedRows);
    }

    public void X_rebuildSnapShot(JTree tree,
                                  TreeModel model,
                                  TreePath parentTreePath)
    {
        // Only the children of a stored expanded path are visited, so anything under a collapsed
        // node is left as it is.
        Boolean bb = m_paths.get(parentTreePath);
        if (bb != null && bb.booleanValue())
        {
            tree.expandPath(parentTreePath);
            Object parent = parentTreePath.getLastPathComponent();
            int childCount = model.getChildCount(parent);
            for (int i = 0; i < childCount; i++)
            {
                Object child = model.getChild(parent, i);
                X_rebuildSnapShot(tree,
                                  model,
                                  parentTreePath.pathByAddingChild(child));
            }
        }
        else if (m_includeCollapsed)
        {
            tree.collapsePath(parentTreePath);
        }
    }

    public void X_buildSnapShot(JTree tree,
                                TreeModel model,
                                TreePath parentTreePath)
    {
        boolean isExpanded = tree.isExpanded(parentTreePath);
        if (!isExpanded)
        {
          if (m_includeCollapsed)
          {
            m_paths.put(parentTreePath, isExpanded);
          }
        }
        else
        {
            m_paths.put(parentTreePath, isExpanded);
            Object parent = parentTreePath.getLastPathComponent();
            int childCount = model.getChildCount(parent);
            for (int i = 0; i < childCount; i++)
            {
                Object child = model.getChild(parent, i);
                X_buildSnapShot(tree,
                                model,
                                parentTreePath.pathByAddingChild(child));
            }
        }
    }
}
