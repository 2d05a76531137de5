/*
 * Split pane UI that installs CustomSplitPaneDivider as its divider. When continuous layout is
 * off, it also supplies a drag indicator painted in the colour from
 * SplitPaneDivider.dragbackground, dark gray by default.
 */
package com.talnoro.multiwaysplitpane;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class CustomSplitPaneUI extends BasicSplitPaneUI {
    /**
     * Swing's UI lookup calls this static factory by reflection. Each call returns a new instance,
     * so the UIManager colour is read per split pane.
     */
    public static ComponentUI createUI( JComponent x ) {
        return new CustomSplitPaneUI();
    }

    private Color m_divDragColor = Color.DARK_GRAY;

    public CustomSplitPaneUI() {
        Object obj=UIManager.get("SplitPaneDivider.dragbackground");
        if (obj != null) {
            m_divDragColor=(Color)obj;
        }
    }

    public BasicSplitPaneDivider createDefaultDivider() {
        return new CustomSplitPaneDivider(this);
    }

    /**
     * The component drawn while dragging the divider if
     * the continuousLayout is false.
     * @return
     */
    protected Component createDefaultNonContinuousLayoutDivider() {
        return new Canvas() {
            public void paint(Graphics g) {
                // Paints only while a drag is in progress, which a last drag location other than
                // -1 marks, and only when continuous layout is off.
                if (!isContinuousLayout() &&
                    getLastDragLocation() != -1) {
                    Dimension size=splitPane.getSize();
                    g.setColor(m_divDragColor);
                    if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
                        g.fillRect(0, 0, dividerSize - 1, size.height - 1);
                    } else {
                        g.fillRect(0, 0, size.width - 1, dividerSize - 1);
                    }
                }
            }
        };
    }
}
