/*
 * Stand-in for JIDE's CollapsiblePane (not in jide-oss): a title button over a content pane;
 * clicking the title, or setCollapsed, hides or shows the content. Collapsing is a vetoable
 * "collapsed" property. There is one look and no animation, so the style and step settings are
 * taken and not used.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CollapsiblePane extends JPanel {

    private final JButton titleButton;
    private Container contentPane = new JPanel();
    private boolean collapsed;
    private boolean showExpandButton = true;

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        titleButton = new JButton(title);
        titleButton.setHorizontalAlignment(SwingConstants.LEADING);
        titleButton.addActionListener(e -> {
            try {
                setCollapsed(!isCollapsed());
            } catch (PropertyVetoException ex) {
                // a listener kept the pane as it is
            }
        });
        add(titleButton, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        updateTitle();
    }

    public void setContentPane(Container contentPane) {
        remove(this.contentPane);
        this.contentPane = contentPane;
        contentPane.setVisible(!collapsed);
        add(contentPane, BorderLayout.CENTER);
        revalidate();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) throws PropertyVetoException {
        if (collapsed == this.collapsed) {
            return;
        }
        fireVetoableChange("collapsed", this.collapsed, collapsed);
        this.collapsed = collapsed;
        contentPane.setVisible(!collapsed);
        updateTitle();
        firePropertyChange("collapsed", !collapsed, collapsed);
        revalidate();
        repaint();
    }

    public void setShowExpandButton(boolean showExpandButton) {
        this.showExpandButton = showExpandButton;
        updateTitle();
    }

    public void setStyle(int style) {
    }

    public void setSteps(int steps) {
    }

    public void setStepDelay(int stepDelay) {
    }

    private void updateTitle() {
        titleButton.setIcon(showExpandButton ? UIManager.getIcon(collapsed ? "Tree.collapsedIcon" : "Tree.expandedIcon") : null);
    }
}
