/*
 * Stand-in for JIDE's RoundedRectangularBalloonShape (not in jide-oss). Position says on which
 * side of the pointed-at spot the balloon sits (1 top, 2 left, 3 bottom, 4 right); vertex
 * position 1 puts the spot at the balloon's far corner on that side instead of the near one.
 */
package com.jidesoft.tooltip.shapes;

import java.awt.Color;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class RoundedRectangularBalloonShape {

    private int position = 1;
    private int vertexPosition;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVertexPosition(int vertexPosition) {
        this.vertexPosition = vertexPosition;
    }

    public Border createBorder() {
        return new LineBorder(Color.GRAY, 1, true);
    }

    /** The balloon's top-left corner for a balloon of the given size pointing at (x, y). */
    public java.awt.Point place(int x, int y, int width, int height) {
        switch (position) {
        case 2:
            return new java.awt.Point(x - width, vertexPosition == 1 ? y - height : y);
        case 3:
            return new java.awt.Point(vertexPosition == 1 ? x - width : x, y);
        case 4:
            return new java.awt.Point(x, vertexPosition == 1 ? y - height : y);
        default:
            return new java.awt.Point(vertexPosition == 1 ? x - width : x, y - height);
        }
    }
}
