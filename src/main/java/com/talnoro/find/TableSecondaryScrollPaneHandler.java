package com.talnoro.find;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.jtreetable.JTreeTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Handles scrolling Swing components who have an ancestor <code>JScrollPane</code>, following the
 * selection of a particular {@link JTable}.
 */
class TableSecondaryScrollPaneHandler {

	private final JTable table;
	private final JComponent scrollableComponent;

	/**
	 * @param table the table whose selection the scroll should follow. It may be contained in the
	 *   <code>secondaryScrollableComponent</code>.
	 * @param secondaryScrollableComponent the component which should have its scroll handled.
	 */
	TableSecondaryScrollPaneHandler(final JTable table, final JComponent secondaryScrollableComponent) {
		if(table == null || secondaryScrollableComponent == null) {
			throw new IllegalArgumentException("treeTable or secondaryScrollableComponent cannot be null"); //$NON-NLS-1$
		}
		this.table = table;
		scrollableComponent = secondaryScrollableComponent;
	}

	/**
	 * Handles the scrolling
	 */
	void handleScroll() {
		if(isScrollRequired()) {
			scrollableComponent.scrollRectToVisible(getRectToMakeVisible());
		}
	}

	private boolean isScrollRequired() {
		final JScrollPane tablesScrollPane = getTablesScrollPane();
		if(tablesScrollPane != null) {
			return tablesScrollPane.getVerticalScrollBar().isVisible();
		}
		return false;
	}

	private JScrollPane getTablesScrollPane() {
		final Component ancestor = GeneralGUIUtils.getAncestorComponent(scrollableComponent, JScrollPane.class);
		return (ancestor instanceof JScrollPane) ? (JScrollPane) ancestor : null;
	}

	private Rectangle getRectToMakeVisible() {
		final Rectangle selectionRect = table.getCellRect(table.getSelectedRow(), 0, true);
		final int treeTableSelectionY = (int) selectionRect.getY();
		final int height = getComponentHeight(scrollableComponent, JViewport.class);
		final int tableViewPortHeight = getComponentHeight(table, JViewport.class);

		final int y;
		if(isSelectionInUpperBound(treeTableSelectionY, tableViewPortHeight)) {
			y = getUpperBoundY(treeTableSelectionY, height / 2);
		} else if(isSelectionInLowerBound(treeTableSelectionY, tableViewPortHeight)) {
			y = getLowerBoundY(treeTableSelectionY, tableViewPortHeight, height / 2);
		} else {
			y = getCentreY(tableViewPortHeight, height / 2);
		}
		return new Rectangle((int) selectionRect.getX(), y, (int) selectionRect.getWidth(), height);
	}

	private static boolean isSelectionInUpperBound(final int treeTableSelectionY, final int tableViewPortHeight) {
		if(treeTableSelectionY < tableViewPortHeight / 2) {
			return true;
		}
		return false;
	}

	private int getUpperBoundY(final int selectionY, final int scrollableComponentMidPoint) {
		/*
		 * Scroll based upon the selection's position, offset by the table's position within
		 * the scrollable component, so that the selection ends up in the middle of the view.
		 */
		return getTableYOffset() + selectionY - scrollableComponentMidPoint;
	}

	private boolean isSelectionInLowerBound(final int treeTableSelectionY, final int tableViewPortHeight) {
		final int scrollFinishPoint = getLowerBoundScrollFinishPoint(getComponentHeight(table, JTreeTable.class), tableViewPortHeight);
		if(treeTableSelectionY > scrollFinishPoint) {
			return true;
		}
		return false;
	}

	private int getLowerBoundY(final int treeSelectionYPoint, final int tableViewPortHeight, final int scrollableComponentMidPoint) {
		final int scrollFinishPoint = getLowerBoundScrollFinishPoint(getComponentHeight(table, JTreeTable.class), tableViewPortHeight);
		// After the scroll, the selection will now be located at the middle of the 'screen' view
		// so we simulate this.
		final int movementPostScroll = treeSelectionYPoint - scrollFinishPoint;
		return getTableYOffset() + (tableViewPortHeight / 2) + movementPostScroll - scrollableComponentMidPoint;
	}

	private static int getLowerBoundScrollFinishPoint(final int tableHeight, final int viewPortHeight) {
		return tableHeight - (viewPortHeight / 2);
	}

	private int getCentreY(final int tableViewPortHeight, final int scrollableComponentMidPoint) {
		return getTableYOffset() + (tableViewPortHeight / 2) - scrollableComponentMidPoint;
	}

	private static int getComponentHeight(final JComponent component, final Class<? extends JComponent> type) {
		final Dimension dim = GeneralGUIUtils.getSizeOfAncestorComponent(component, type);
		if(dim != null) {
			return (int) dim.getHeight();
		}
		return -1;
	}

	private int getTableYOffset() {
		return getComponentYOffsetWithinParent(table.getParent(), scrollableComponent, 0);
	}

	private static int getComponentYOffsetWithinParent(final Component component, final Component parent, final int offset) {
		if(component == parent) {
			return offset;
		} else if(component == null) {
			return -1;
		}
		return getComponentYOffsetWithinParent(component.getParent(), parent, offset + component.getY());
	}
}
