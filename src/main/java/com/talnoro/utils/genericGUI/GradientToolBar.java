package com.talnoro.utils.genericGUI;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JToolBar;

/**
 * A tool bar painted, like GradientMenuBar, with a vertical gradient from white to its background
 * colour.
 */
public class GradientToolBar extends JToolBar {
	@Override
	protected void paintComponent( Graphics g ) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setPaint(new GradientPaint(getWidth()/2, 0, Color.white,
				getWidth()/2, getHeight(), getBackground(), true));
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}
