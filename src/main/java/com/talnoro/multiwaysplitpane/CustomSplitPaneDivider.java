/*
 * Split pane divider whose look comes from UIManager keys read once, at construction: a background
 * colour, a border put on the split pane while the mouse is over the divider, and optionally a
 * small round button near the far end of the divider. Right-click popups go to a single registered
 * CustomDividerPopupListener. When the button is enabled they come from clicks on the button;
 * otherwise they come from popup-trigger events on the divider itself. CustomDividerLayout places
 * the button after the normal divider layout.
 */
package com.talnoro.multiwaysplitpane;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class CustomSplitPaneDivider extends BasicSplitPaneDivider {
    protected boolean m_useCustomButton=false;
    protected JButton m_customBut=null;
    protected String m_toolTip=null;
    protected CustomDividerPopupListener m_listener=null;
    protected Color m_buttonColor=Color.RED;
    private Border m_highlightBorder=null;

    public CustomSplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
        // Only the presence of this key matters; any non-null value turns on the custom button and
        // its layout.
        Object obj=UIManager.get("SplitPaneDivider.useCustomButton");
        if (obj != null) {
            m_useCustomButton=true;
            setLayout(new CustomDividerLayout());
            m_customBut=createButton();
            // m_toolTip is still null at this point, so setToolTip must be called later to give
            // the button a tooltip.
            m_customBut.setToolTipText(m_toolTip);
            MouseInputAdapter mse=new MouseInputAdapter() {
                // Every click on the button is forwarded, whatever the mouse button, with no
                // popup-trigger check.
                public void mouseClicked(MouseEvent e) {
                    if (m_listener != null) {
                        m_listener.customPopupEvent(e);
                    }
                }
            };
            m_customBut.addMouseListener(mse);
            add(m_customBut);
            obj=UIManager.get("SplitPaneDivider.buttonColor");
            if (obj != null) {
                m_buttonColor=(Color)obj;
            }
        }
        // Defaults to a 2-pixel blue matte border when the UIManager supplies none.
        obj=UIManager.get("SplitPaneDivider.highlightBorder");
        if (obj != null) {
            m_highlightBorder=(Border)obj;
        } else {
            m_highlightBorder=BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLUE);
        }
        addMouseListener(new BorderHighlighter());
        Color divColor=Color.GRAY;
        obj=UIManager.get("SplitPaneDivider.background");
        if (obj != null) {
            divColor=(Color)obj;
        }
        setBackground(divColor);
    }

    /**
     * Allows to add a custom listener that is listening for right-click-popup
     * events on this divider.
     * @param listener
     */
    public void addCustomPopupListener(CustomDividerPopupListener listener) {
        // Only one listener is kept, so a second call replaces the first and null turns popups
        // off.
        m_listener=listener;
    }

    public void setToolTip(String text) {
        m_toolTip=text;
        if (m_customBut != null) {
            m_customBut.setToolTipText(text);
        }
    }

    public String getToolTip() { return m_toolTip; }

    /**
     * The button ignores every border set on it. It paints its background and then a filled circle
     * in m_buttonColor, whose diameter is the smaller of 6 and the button's height in a vertical
     * split or its width in a horizontal split.
     */
    protected JButton createButton() {
        JButton b=new JButton() {
            public void setBorder(Border b) {

            }

            public void paint(Graphics g) {
                if (splitPane != null) {
                    g.setColor(getBackground());
                    g.fillRect(0, 0, getWidth(), getHeight());
                    int blockSize;
                    if (orientation == JSplitPane.VERTICAL_SPLIT) {
                        blockSize=Math.min(getHeight(), 6);
                    } else {
                        blockSize=Math.min(getWidth(), 6);
                    }
                    g.setColor(m_buttonColor);
                    g.fillArc(0, 0, blockSize, blockSize, 0, 360);
                }
            }
        };
        b.setMinimumSize(new Dimension(6, 6));
        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        b.setFocusPainted(false);
        b.setBorderPainted(false);
        b.setRequestFocusEnabled(false);
        return b;
    }

    /**
     * This fills the entire divider. If the divider is not on or the buttons
     * are not visible, this will ensure the divider paints the same color. Also
     * will make sure it fills the proper size.
     * @param g
     */
    public void paint(Graphics g) {
        // Fills a strip from the origin that is dividerSize minus one thick and the split pane's
        // length minus one long; for example, dividerSize 10 and height 300 in a horizontal split
        // give 9 by 299.
        super.paint(g);
        g.setColor(getBackground());
        Dimension size=splitPane.getSize();
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
            g.fillRect(0, 0, dividerSize - 1, size.height - 1);
        } else {
            g.fillRect(0, 0, size.width - 1, dividerSize - 1);
        }
    }


    /**
     * Swaps the split pane's border for the highlight border while the mouse is over the divider
     * and puts the saved border back on exit. It also forwards popup triggers when no custom
     * button is used.
     */
    protected class BorderHighlighter extends MouseAdapter {
        private Border m_oldBorder=null;

        public void mouseEntered(MouseEvent e) {
            m_oldBorder=splitPane.getBorder();
            splitPane.setBorder(m_highlightBorder);
        }

        public void mouseExited(MouseEvent e) {
            splitPane.setBorder(m_oldBorder);
        }

        public void mouseClicked(MouseEvent e) {
            // The popup trigger is checked on click, press and release because platforms differ in
            // which mouse event reports isPopupTrigger.
            if (e.isPopupTrigger()) {
                if (!m_useCustomButton && m_listener != null) {
                    m_listener.customPopupEvent(e);
                }
            }
        }

        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
                if (!m_useCustomButton && m_listener != null) {
                    m_listener.customPopupEvent(e);
                }
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                if (!m_useCustomButton && m_listener != null) {
                    m_listener.customPopupEvent(e);
                }
            }
        }
    }


    /**
     * This helper class centres the special button across the divider and
     * places it near the far end along the divider.
     */
    protected class CustomDividerLayout extends DividerLayout {

        protected CustomDividerLayout() {
            super();
        }

        /**
         * After the default layout, the button is centred across the divider and set back from its
         * far end. For example, a vertical split with width 400, height 8 and no insets gives
         * blockSize 6, so the bounds are x 376, y 1, 12 wide and 6 high.
         */
        public void layoutContainer(Container c) {
            super.layoutContainer(c);
            if (m_customBut != null) {
                Insets insets=getInsets();
                if (orientation == JSplitPane.VERTICAL_SPLIT) {
                    int extraX=(insets != null) ? insets.left : 0;
                    int blockSize=getHeight();
                    if (insets != null) {
                        blockSize-=(insets.top + insets.bottom);
                        // Clamped so that large insets cannot produce a negative size.
                        blockSize=Math.max(blockSize, 0);
                    }
                    blockSize=Math.min(blockSize, 6);
                    int y=((c.getSize().height) - blockSize) / 2;
                    m_customBut.setBounds(getWidth() - extraX - blockSize * 4, y, blockSize * 2, blockSize);
                } else {
                    int extraY=(insets != null) ? insets.bottom : 0;
                    int blockSize=getWidth();
                    if (insets != null) {
                        blockSize-=(insets.left + insets.right);
                        blockSize=Math.max(blockSize, 0);
                    }
                    blockSize=Math.min(blockSize, 6);
                    int x=((c.getSize().width) - blockSize) / 2;
                    // Mirror of the vertical case: the width caps blockSize, the button is two
                    // blocks tall, and its top sits four blocks above the bottom inset.
                    m_customBut.setBounds(x, getHeight() - extraY - blockSize * 4, blockSize, blockSize * 2);
                }
            }
        }
    }
}
