/*
 * A subclass of DefaultTreeCellRenderer that adds no behaviour of its own.
 */
package com.talnoro.utils.genericGUI;

import javax.swing.tree.DefaultTreeCellRenderer;

public class GHTreeCellRenderer extends DefaultTreeCellRenderer {
}
