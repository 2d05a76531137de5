/*
 * A text field that draws placeholder text over itself while it is empty, either in a given colour
 * or in a blend of its background and foreground.
 */
package com.talnoro.utils.genericGUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextField;

/**
 * A small class that implements a ghost effect to the foreground drawing of the {@link JTextField}.
 */
public class GhostTextField extends JTextField {
	private final String ghostText;
	private final Color ghostColor;

	public GhostTextField(String ghostText){
		super();
        this.ghostText = ghostText;
        this.ghostColor = null;
    }
	
	public GhostTextField(String ghostText, Color ghostColor) {
		super();
		this.ghostText = ghostText;
		this.ghostColor = ghostColor;
	}

	@Override
    public void paint(Graphics g)
    {
       super.paint(g);
       // The ghost text is painted after the normal field so that it lies on top, and only while
       // the text is empty.
       if (getText().length() == 0)
       {
          ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
          // Without an explicit colour, each ARGB byte of the two colours is halved and the halves
          // are added. For example, a white background FFFFFFFF and a black foreground FF000000
          // give FE7F7F7F, a mid grey.
          if (ghostColor != null) {
        	  g.setColor(ghostColor);
          } else {
        	  // Calculate the ghosting colour
        	  g.setColor(new Color(((getBackground().getRGB() & 0xfefefefe) >>> 1) + ((getForeground().getRGB() & 0xfefefefe) >>> 1), true));        	  
          }

          g.drawString(ghostText, getInsets().left, getHeight()/2+g.getFontMetrics().getAscent()/2-2);
       }
    }
 }
