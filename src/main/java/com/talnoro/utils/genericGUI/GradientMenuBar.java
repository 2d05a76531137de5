package com.talnoro.utils.genericGUI;

import com.talnoro.utils.genericGUI.transparency.TransparentMenuUI;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * A menu bar painted with a vertical gradient from white to its background colour, whose menus get
 * a TransparentMenuUI when they are added.
 */
public class GradientMenuBar extends JMenuBar {
	@Override
	public JMenu add( JMenu c ) {
		super.add(c);
		// Applied after the superclass add, replacing whatever UI the menu had before.
		c.setUI(new TransparentMenuUI());
		return c;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		Graphics2D g2 = (Graphics2D)g;
	    int w = getWidth();
	    int h = getHeight();
	    GradientPaint gradient = new GradientPaint(getWidth()/2, 0, Color.white,
	    		getWidth()/2, getHeight(), getBackground(), true);
	    g2.setPaint(gradient);
	    // Fills the whole bar without calling super.paintComponent.
	    g2.fillRect(0, 0, w, h);
	}
}
