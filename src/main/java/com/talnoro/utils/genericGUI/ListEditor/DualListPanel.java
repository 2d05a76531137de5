/*
 * Shows two sorted or unsorted lists side by side, with four buttons between them that move the
 * selected item, or every item, from one side to the other. Each side is a Glazed Lists EventList
 * viewed through an EventListModel, so a change to a model shows up in its JList at once. Button
 * moves refresh the enabled state of the buttons and then call fireDataChanged. The public add and
 * remove methods change the models directly.
 */
package com.talnoro.utils.genericGUI.ListEditor;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventListModel;

import com.talnoro.interactiveguides.guideaccessibles.GuideAccessibles;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import info.clearthought.layout.TableLayout;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel that shows two simple lists that buttons to move objects between the
 * two lists.
 *
 * @param <T>
 */
public class DualListPanel<T> extends JPanel {

    private static final String RIGHT_ICON     = "com/talnoro/utils/genericGUI/ListEditor/right.gif";
    private static final String LEFT_ICON = "com/talnoro/utils/genericGUI/ListEditor/left.gif";
    private static final String ALL_RIGHT_ICON     = "com/talnoro/utils/genericGUI/ListEditor/allright.gif";
    private static final String ALL_LEFT_ICON    = "com/talnoro/utils/genericGUI/ListEditor/allleft.gif";

    private final JList m_rightList;
    private final JList m_leftList;
    private final EventList<T> m_rightModel;
    private final EventList<T> m_leftModel;

    /**
     * The string given to guideEnable is the id under which each control is registered with
     * GuideAccessibles.
     */
    private final JButton m_jbLeftToRight            = GuideAccessibles.guideEnable(new JButton(GeneralGUIUtils.getIcon(RIGHT_ICON)), "l2r");
    private final JButton m_jbRightToLeft            = GuideAccessibles.guideEnable(new JButton(GeneralGUIUtils.getIcon(LEFT_ICON)), "r2l");
    private final JButton m_jbAllLeftToRight         = GuideAccessibles.guideEnable(new JButton(GeneralGUIUtils.getIcon(ALL_RIGHT_ICON)), "all_l2r");
    private final JButton m_jbAllRightToLeft         = GuideAccessibles.guideEnable(new JButton(GeneralGUIUtils.getIcon(ALL_LEFT_ICON)), "all_r2l");

    private final ArrayList<DualListPanelListener> m_listeners = new ArrayList<>();

    private final JLabel m_jlRight;
    private final JLabel m_jlLeft;

    public DualListPanel(final List<T> rightValues,
                         final List<T> leftValues,
                         final String rightName,
                         final String leftName, final Comparator<T> comparator) {

        // Both models are copies of the lists passed in. Moving items later does not change the
        // caller's lists.
        m_rightModel = X_createEventList(rightValues, comparator);
        m_leftModel = X_createEventList(leftValues, comparator);

        m_rightList = GuideAccessibles.guideEnable(new JList<T>(new EventListModel<T>(m_rightModel)), "rightList");
        m_leftList = GuideAccessibles.guideEnable(new JList<T>(new EventListModel<T>(m_leftModel)), "leftList");
        m_rightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_leftList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_rightList.setBorder(BorderFactory.createLoweredBevelBorder());
        m_leftList.setBorder(BorderFactory.createLoweredBevelBorder());

        m_jlRight = new JLabel(rightName);
        m_jlLeft = new JLabel(leftName);

        X_setupGUI();
        X_setupActions();
        X_listSelectionChanged();
    }
    /**
     * @param rightValues
     * @param comparator
     * @return
     */
    private EventList<T> X_createEventList(final List<T> rightValues, final Comparator<? super T> comparator) {
        // Items are copied into a new BasicEventList. With a comparator the list is wrapped in a
        // SortedList, so added items fall into sorted order and index-based removal goes through
        // to the list underneath. With a null comparator, insertion order is kept.
        EventList<T> rightModel = new BasicEventList<>(rightValues.size());
        rightModel.addAll(rightValues);

        if(comparator != null) {
            rightModel = new SortedList<>(rightModel, comparator);
        }
        return rightModel;
    }

    /**
     * @return list right
     */
    public JList getRightList() {
        return m_rightList;
    }
    /**
     * @return list left
     */
    public JList getLeftList() {
        return m_leftList;
    }

    /**
     * Add a listener for this classes events
     * @param listener
     */
    public void addDualListPanelListener(final DualListPanelListener listener) {
        if (!m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    /**
     * Pass event to listeners
     */
    protected void fireDataChanged() {
        for (final Iterator<DualListPanelListener> i = m_listeners.iterator(); i.hasNext();) {
            i.next().dataChanged();
        }
    }

    /**
     * Setup the gui for this panel
     */
    private void X_setupGUI() {
        final JPanel buttonPanel = X_createButtonPanel();

        final double hg = 10, vg = 7;
        // Columns: left list, 10px gap, buttons at preferred width, 10px gap, right list; the two
        // list columns share the spare width. Rows: 7px margin, label row, list row that
        // stretches, 7px margin.
        final double[][] size = {{TableLayout.FILL, hg, TableLayout.PREFERRED, hg, TableLayout.FILL}, // Columns
            {vg, TableLayout.PREFERRED, TableLayout.FILL, vg}}; // Rows
        final TableLayout layout = new TableLayout(size);

        setLayout(layout);

        // TableLayout constraints are "column,row", so labels go in row 1 and lists in row 2 of
        // the outer columns 0 and 4.
        add(m_jlLeft, "0,1");
        add(X_getList(m_leftList), "0,2");
        add(buttonPanel, "2,2");
        add(m_jlRight, "4,1");
        add(X_getList(m_rightList), "4,2");

    }

    /**
     * Add action listeners to the various buttons
     */
    private void X_setupActions() {
        m_jbLeftToRight.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final int[] indices = m_leftList.getSelectedIndices();
                // if none are selected return
                if(indices.length == 0) {
                    return;
                }

                // Indices are handled from highest to lowest so that removing one does not shift
                // the ones still to be removed. Selection then moves to the item before the
                // removed one, e.g. removing index 3 selects 2. Removing index 0 selects the new
                // first item if any are left.
                for (int i = indices.length - 1;i >= 0; i--){
                    // With a comparator, the moved item lands at its sorted position on the right,
                    // not at the end.
                    m_rightModel.add(m_leftModel.remove(indices[i]));
                    if (indices[i] > 0){
                        m_leftList.setSelectedIndex(indices[i]-1);
                    }
                    else if ((indices[i] == 0) && (m_leftModel.size() > 0)){
                        m_leftList.setSelectedIndex(0);
                    }
                }

                // Runs after the move so the buttons reflect the new selection and sizes before
                // listeners are told.
                X_listSelectionChanged();
                fireDataChanged();
            }
        });

        m_jbRightToLeft.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final int[] indices = m_rightList.getSelectedIndices();

                // if none are selected return
                if(indices.length == 0) {
                    return;
                }

                for (int i = indices.length - 1;i >= 0; i--){
                    m_leftModel.add(m_rightModel.remove(indices[i]));
                    if (indices[i] > 0){
                        m_rightList.setSelectedIndex(indices[i]-1);
                    }
                    else if ((indices[i] == 0) && (m_rightModel.size() > 0)){
                        m_rightList.setSelectedIndex(0);
                    }
                }

                X_listSelectionChanged();
                fireDataChanged();
            }
        });

        m_jbAllRightToLeft.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Selection is cleared before the move, since every index in the source list is
                // about to vanish.
                m_rightList.clearSelection();
                X_swapValues(m_rightModel, m_leftModel);
                X_listSelectionChanged();
                fireDataChanged();
            }
        });

        m_jbAllLeftToRight.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                m_leftList.clearSelection();
                X_swapValues(m_leftModel, m_rightModel);
                X_listSelectionChanged();
                fireDataChanged();
            }
        });

        m_rightList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                X_listSelectionChanged();
            }
        });

        m_leftList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                X_listSelectionChanged();
            }
        });
    }

    /**
     * @param from
     * @param to
     */
    private void X_swapValues(final List<T> from, final List<T> to) {
        // The values are copied to an array first, because clearing the source empties it before
        // they can be added to the other side.
        final Object[] values = from.toArray();
        from.clear();
        for (final Object v : values) {
            to.add((T) v);
        }
    }
    private void X_listSelectionChanged() {
        // A single-move button needs a selection in its source list. An all-move button needs its
        // source list to be non-empty, e.g. an empty right list disables "all right to left".
        m_jbRightToLeft.setEnabled(m_rightList.getSelectedIndex() != -1);
        m_jbLeftToRight.setEnabled(m_leftList.getSelectedIndex() != -1);
        m_jbAllRightToLeft.setEnabled(m_rightModel.size() > 0);
        m_jbAllLeftToRight.setEnabled(m_leftModel.size() > 0);
    }
    private JScrollPane X_getList(final JList list) {
        final JScrollPane sp = new JScrollPane();
        // The list goes in the viewport with an empty scroll-pane border, so only the list's own
        // bevel border shows.
        sp.getViewport().add(list);
        sp.setBorder(BorderFactory.createEmptyBorder());
        return sp;
    }
    private JPanel X_createButtonPanel() {
        // Four rows in one column with 4px gaps, in the order the buttons are added below.
        final JPanel panel = new JPanel(new GridLayout(4, 1, 4, 4));
        panel.add(m_jbLeftToRight);
        panel.add(m_jbRightToLeft);
        panel.add(m_jbAllLeftToRight);
        panel.add(m_jbAllRightToLeft);

        return panel;
    }

    /**
     * Add value to the right
     * @param value
     */
    public void addValue(final T value) {
        // Changes the model directly, without calling fireDataChanged or refreshing the buttons'
        // enabled state.
        m_rightModel.add(value);
    }
    /**
     * Remove value
     * @param value
     */
    public void removeValue(final T value) {
        // Removes by equality, so only the first equal item goes, and a value that is not there
        // changes nothing.
        m_rightModel.remove(value);
    }
    /**
     * Add left value
     * @param value
     */
    public void addLeftValue(final T value) {
        m_leftModel.add(value);
    }
    /**
     * Remove left value
     * @param value
     */
    public void removeLeftValue(final T value) {
        m_leftModel.remove(value);
    }
}
