/*
 * Colour that carries an integer foreground hint, used to choose a readable text colour on top of
 * it.
 */
package com.talnoro.utils.genericGUI.colour;

import java.awt.Color;

public class GHColour extends Color {

	private int m_foreground;

	public GHColour(int r, int g, int b, int foreground)
	{
		super(r,g,b);
		m_foreground = foreground;
	}

	public GHColour(int rgb,int forground)
	{
		super(rgb);
		m_foreground = forground;
	}
	
	public int getForeground() {
		return m_foreground;
	}

	public Color getForegroundColour()
	{
		// Zero or positive gives white text and negative gives black. GHColourPool only ever
		// passes 1 or -1.
		if (getForeground()>=0) {
			return Color.white;
		} else {
			return Color.black;
		}	
	}
}
