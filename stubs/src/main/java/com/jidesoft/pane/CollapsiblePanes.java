/*
 * Stand-in for JIDE's CollapsiblePanes (not in jide-oss): a column of collapsible panes with a
 * gap between them; addExpansion adds glue below them so they keep to the top.
 */
package com.jidesoft.pane;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {

    private int gap;

    public CollapsiblePanes() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void addExpansion() {
        add(Box.createVerticalGlue());
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (gap > 0 && getComponentCount() > 0 && index < 0) {
            super.addImpl(Box.createVerticalStrut(gap), null, -1);
        }
        super.addImpl(comp, constraints, index);
    }
}
