package com.talnoro.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.AbstractBorder;

/** A border which reserves some space on the left of the component and marks selected rows. */
public class MarkedMarginBorder extends AbstractBorder {
	private static final int H_PADDING = 5;

	private final MarkPointProvider provider;
	private final Icon mark;

	/** Provides vertical positions at which the mark should be painted. */
	public interface MarkPointProvider {
		List<Integer> getMarkPoints();
	}

	public MarkedMarginBorder(MarkPointProvider provider, Icon mark) {
		this.provider = provider;
		this.mark = mark != null ? mark : new ImageIcon(); // empty icon if none given
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics g2 = g.create(x, y, width, height);
		for (int point : provider.getMarkPoints()) {
			mark.paintIcon(c, g2, H_PADDING, point);
		}
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(0, H_PADDING + mark.getIconWidth() + H_PADDING, 0, 0);
		return insets;
	}
}
