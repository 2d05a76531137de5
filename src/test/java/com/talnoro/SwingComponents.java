package com.talnoro;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.jtreetable.AbstractTreeTableModel;
import com.talnoro.utils.genericGUI.jtreetable.TreeTableModel;

/** For the GUI tests: the components of a type below a container, depth first, and a tree table model. */
public final class SwingComponents {

	private SwingComponents() {
	}

	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		GeneralGUIUtils.doDepthFirstWalk(container, c -> {
			if (c != container && type.isInstance(c)) {
				found.add(type.cast(c));
			}
		});
		return found;
	}

	/** A one-column tree table model over the nodes below root, each shown as its text. */
	public static TreeTableModel treeTableModel(DefaultMutableTreeNode root) {
		return new AbstractTreeTableModel(root) {
			public int getChildCount(Object parent) {
				return ((DefaultMutableTreeNode) parent).getChildCount();
			}

			public Object getChild(Object parent, int index) {
				return ((DefaultMutableTreeNode) parent).getChildAt(index);
			}

			public int getColumnCount() {
				return 1;
			}

			public String getColumnName(int column) {
				return "Name";
			}

			@Override
			public Class getColumnClass(int column) {
				return TreeTableModel.class;
			}

			public Object getValueAt(Object node, int column) {
				return node;
			}
		};
	}
}
