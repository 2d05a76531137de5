/*
 * Turns a UIComponent's refs into a container, either as tabs or as a vertical form. Each ref is
 * resolved by kind through the UIBuilder: a non-empty id gives a nested component, an action gives
 * a button, and otherwise a property bind is used. BOX passes the results to BoxLayoutBuilder,
 * which collects GroupLayout groups and installs them only in done().
 */
package com.talnoro.swing.ui;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public enum UILayout {
    /**
     * Tab titles come from the ref's lang label for ids and from the bind label for properties.
     * Action refs are ignored here.
     */
    TABS {
        @Override
        Component build(UIBuilder builder, UIComponent component) {
            JTabbedPane tab = new JTabbedPane();
            for (UIRef ref : component.refs()) {
                try {
                    // An id takes precedence over a property on the same ref.
                    if (ref.id().length() > 0) {
                        tab.add(ref.lang().newInstance().label(), builder.getId(ref.id()));
                    } else {
                        Bind bind = builder.getBind(ref.property());
                        if ( bind != null ) {
                            tab.add(bind.getLabel(), bind.getComponent());
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                
            }
            return tab;
        }
    },
    /**
     * Rows stack vertically, and rows of the same shape share column widths.
     */
    BOX {
        @Override
        Component build(UIBuilder builder, UIComponent container) {
            JPanel pane = new UIPanel();
            GroupLayout layout = new GroupLayout(pane);
            pane.setLayout(layout);
            layout.setAutoCreateContainerGaps(true);
            layout.setAutoCreateGaps(true);
            
            UILayoutBuilder autogen = new BoxLayoutBuilder(layout);
            for (UIRef ref : container.refs()) {
                try {
                    if (ref.id().length() > 0) {
                        autogen.add(builder.getId(ref.id()), ref.lang().newInstance().label());
                    } else if (ref.action().length() > 0) {
                        // Action buttons are aligned to the trailing edge.
                        autogen.add(builder.getAction(ref.action()), GroupLayout.Alignment.TRAILING);
                    } else if (ref.property().length() > 0 ) {
                        Bind bind = builder.getBind(ref.property());
                        if ( bind != null ) {
                            autogen.add(bind.getComponent(), bind.getLabel());
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
            // Must run after all adds; the groups are only set on the layout here.
            autogen.done();
            return pane;
        }
    };
    
    abstract Component build(UIBuilder builder, UIComponent component);
    
    /**
     * The vertical sequential group gets one entry per row. The horizontal parallel group gets one
     * column set per alignment and item count.
     */
    private static final class BoxLayoutBuilder extends UILayoutBuilder  {
        private final GroupLayout layout;
        GroupLayout.SequentialGroup vertical;
        GroupLayout.ParallelGroup horizontal;
        
        /**
         * Keyed by alignment, then by the number of items in a row. Rows with the same key reuse
         * the same column groups, so labels and fields line up.
         */
        Map<GroupLayout.Alignment, Map<Integer, GroupLayout.ParallelGroup[]>> access = new HashMap<GroupLayout.Alignment, Map<Integer, GroupLayout.ParallelGroup[]>>();

        private BoxLayoutBuilder(GroupLayout layout) {
            this.layout = layout;
            vertical = layout.createSequentialGroup();
            horizontal = layout.createParallelGroup();
        }

        @Override
        public void add(Component component, GroupLayout.Alignment group) {
            vertical.addComponent(component);
            with(group, component);
        }

        @Override
        public void add(Component component, GroupLayout.Alignment group, String title) {
            // An empty or null title adds the component with no label.
            if(title == null || title.length() == 0) {
                add(component, group);
            }
            else if(component instanceof UIPanel) {
                JPanel inner = (JPanel)component;
                inner.setBorder(BorderFactory.createTitledBorder(title));
                add(component, group);
            }
            else {
                JLabel label = new JLabel(title);
                // The label and component share a baseline-aligned row.
                vertical.addGroup(true, layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label).addComponent(component));
                with(group, label, component);
            }
        }

        @Override
        public void done() {
            layout.setVerticalGroup(vertical);
            layout.setHorizontalGroup(horizontal);
        }
        
        /**
         * For example, the first labelled row with a null alignment creates a sequence of two
         * parallel groups inside horizontal. Later labelled rows add into those same two groups,
         * so all label columns take one width.
         */
        private void with(GroupLayout.Alignment group, Component ... items) {
            Map<Integer, GroupLayout.ParallelGroup[]> groups = access.get(group);
            if (groups == null) {
                groups = new TreeMap<Integer, GroupLayout.ParallelGroup[]>();
                access.put(group, groups);
            }
            GroupLayout.ParallelGroup[] rval = groups.get(items.length);
            if (rval == null) {
                rval = new GroupLayout.ParallelGroup[items.length];
                groups.put(items.length, rval);
                GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
                if ( group != null ) {
                    horizontal.addGroup(group, sequentialGroup);
                } else {
                    horizontal.addGroup(sequentialGroup);
                }
                for (int i = 0; i < items.length; i++) {
                    rval[i] = layout.createParallelGroup();
                    sequentialGroup.addGroup(rval[i]);
                }
            }
            if(items.length != 1) {
                for (int i = 0; i < items.length; i++) {
                    rval[i].addComponent(items[i]);
                }
            }
            else {
                // A lone item with a null alignment may stretch up to Short.MAX_VALUE to fill the
                // width; an aligned one keeps its preferred size.
                if ( group == null ) {
                    rval[0].addComponent(items[0], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                } else {
                    rval[0].addComponent(items[0]);
                }
            }
        }
    }
}
