/*
 * Lays out a titled-border panel whose title area is covered by a caller-supplied checkbox, with a
 * content panel filling the space inside the border. With no layout manager, a resize listener
 * places both children by hand from the current insets, and getPreferredSize combines their
 * preferred sizes with those insets. The static setComponentEnabled walks any component tree and
 * sets the enabled flag on every node, so a caller can grey out the whole content panel when the
 * checkbox changes.
 */
package com.talnoro.utils.genericGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel with a title-bar which contains a control.  Provide a way to
 * enable/disable the whole panel.
 */
public class CheckTitledPanel extends JPanel {

	private final AbstractButton checkbox;
	private final JPanel subpanel;

	public CheckTitledPanel(AbstractButton checkBox) {
		// No layout manager, so the children are positioned only by the resize listener below.
		super(null);
		this.checkbox = checkBox;
		checkbox.setSize(checkbox.getPreferredSize());
		checkbox.setBorder(null);

		subpanel = new JPanel();

		setBorder(BorderFactory.createTitledBorder("X")); //$NON-NLS-1$

		this.add(this.checkbox);
		this.add(this.subpanel);

		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Dimension size = getSize();
				Insets insets = getInsets();

				subpanel.setLocation(insets.left, insets.top);
				subpanel.setSize(size.width - insets.left - insets.right, size.height - insets.top - insets.bottom);

				subpanel.doLayout();

				// The checkbox sits in the border's top inset band, 2 pixels right of the left
				// inset, keeping its preferred width and taking the inset's height.
				checkbox.setLocation(insets.left + 2, 0);
				checkbox.setSize(checkbox.getSize().width, insets.top);
			}
		});
	}


	public Dimension getPreferredSize() {
		Dimension dim = this.checkbox.getPreferredSize();
		Dimension dim2 = this.subpanel.getPreferredSize();
		Insets insets = this.getInsets();

		// Leaves 12 pixels beside the checkbox; with an 80-wide checkbox and a 60-wide subpanel
		// the inner width is 92, before the left and right insets are added.
		int width = dim.width + 12;

		if (dim2.width > width) {
			width = dim2.width;
		}

		width = width + insets.left + insets.right;

		int height = dim2.height + insets.top + insets.bottom;

		return new Dimension(width, height);
	}


	public JPanel getSubPanel() {
		return this.subpanel;
	}

	public static void setComponentEnabled(Component rootcomp, boolean enabled) {
		if (rootcomp == null) {
			return;
		}

		rootcomp.setEnabled(enabled);

		if (rootcomp instanceof Container) {
			Component[] comps = ((Container)rootcomp).getComponents();
			for (int i=0;i < comps.length;i++) {
				setComponentEnabled(comps[i], enabled);
			}

		}
	}
}
