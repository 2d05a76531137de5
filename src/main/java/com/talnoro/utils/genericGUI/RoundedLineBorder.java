/*
 * Swing border that strokes a rounded rectangle with the given colour, thickness and corner arc.
 * It fills the area outside the curve with the nearest opaque ancestor's background, so the
 * component's square corners do not show. The insets equal the thickness on every side.
 */
package com.talnoro.utils.genericGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

public class RoundedLineBorder extends AbstractBorder {

  private final Color color;
  private final int   thickness;
  private Insets insets  = null;
  private BasicStroke stroke = null;
  private final int arc;

  public RoundedLineBorder(final Color color, final int thickness, final int arc) {
    this.thickness = thickness;
    this.color = color;
    this.arc = arc;
    this.stroke = new BasicStroke(thickness);
    // A single Insets object is built here and handed out by both getBorderInsets overloads, so
    // callers must not modify it.
    this.insets = new Insets(thickness, thickness, thickness, thickness);
  }

  @Override
  public Insets getBorderInsets(final Component c) {
    return this.insets;
  }

  @Override
  public Insets getBorderInsets(final Component c, final Insets insets) {
    // Returns the shared instance rather than filling the argument.
    return getBorderInsets(c);
  }

  @Override
  public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
    // Works on a copy of the Graphics, so the antialiasing hint and stroke do not leak into later
    // painting; the copy is disposed at the end.
    final Graphics2D g2 = (Graphics2D) g.create();
    // draw the border

    // create a rounded rectangle inset by half the border thickness
    final RoundRectangle2D.Double insideRect = new RoundRectangle2D.Double(x + this.thickness / 2.0,
                                                    y + this.thickness / 2.0,
                                                    width - this.thickness,
                                                    height - this.thickness,
                                                    this.arc,
                                                    this.arc);

    // The stroke is centred on the path, so the path is inset by half the thickness. Thickness 4
    // and width 100 put the path from 2 to 98, and the stroke covers 0 to 100.
    final Area area = new Area(insideRect);

    g2.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));

    // Corners are filled before the outline, so the stroke paints over their edges.
    fillCorners(c, x, y, width, height, g2, area);

    g2.setColor(this.color);
    g2.setStroke(this.stroke);
    g2.draw(area);
    g2.dispose();

  }

  /**
   * Walks up the ancestors, taking each one's background and stopping at the first opaque one. If
   * none is opaque, the topmost ancestor's colour is used; with no parent, nothing is filled.
   */
  private void fillCorners(final Component c, final int x, final int y, final int width, final int height, final Graphics2D g2, final Area area) {
    Color parentBg = null;

    // add filling in of the corners
    Container parent = c.getParent();
    while (parent != null) {
      parentBg = parent.getBackground();
      if (parent.isOpaque()) {
        break;
      }
      parent = parent.getParent();
    }

    if (parentBg != null) {
      g2.setColor(parentBg);
      // paint the corners
      final Area corner = new Area(new Rectangle2D.Float(x, y, width, height));
      corner.subtract(new Area(area));
      // fill the area outside the rounded rectangle
      g2.fill(corner);
    }
  }

}
