/*
 * Abstract JPanel that is also a GuideAccessibleContainer; the component constructor uses a
 * BorderLayout and puts the given component in its center.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class GuideAwareJPanel extends JPanel implements GuideAccessibleContainer {
	public GuideAwareJPanel() {
		super();
	}

	public GuideAwareJPanel(LayoutManager layout) {
		super(layout);
	}

	public GuideAwareJPanel(JComponent component) {
		super(new BorderLayout());
		add(component, BorderLayout.CENTER);
	}
}
