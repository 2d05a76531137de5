/*
 * Stand-in for JIDE's BalloonTip (not in jide-oss): a bordered panel around the given content,
 * shown in a popup beside a spot on an owner component, placed by its balloon shape. There are no
 * shadows, so the shadow style is taken and not used.
 */
package com.jidesoft.tooltip;

import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class BalloonTip extends JPanel {

    private RoundedRectangularBalloonShape shape = new RoundedRectangularBalloonShape();
    private Popup popup;

    public BalloonTip(JComponent content) {
        super(new BorderLayout());
        add(content, BorderLayout.CENTER);
        setFocusable(true);
        updateBorder();
    }

    public void setBalloonShape(RoundedRectangularBalloonShape shape) {
        this.shape = shape;
        updateBorder();
    }

    public void setShadowStyle(Object shadowStyle) {
    }

    public void show(Component owner, int x, int y) {
        hide();
        Point onScreen = new Point(x, y);
        SwingUtilities.convertPointToScreen(onScreen, owner);
        Dimension size = getPreferredSize();
        Point at = shape.place(onScreen.x, onScreen.y, size.width, size.height);
        popup = PopupFactory.getSharedInstance().getPopup(owner, this, at.x, at.y);
        popup.show();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void hide() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    private void updateBorder() {
        setBorder(BorderFactory.createCompoundBorder(shape.createBorder(), BorderFactory.createEmptyBorder(4, 6, 4, 6)));
    }
}
