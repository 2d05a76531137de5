/*
 * Panel that frames one component in a lowered bevel and places it left, right or centre with a
 * BorderLayout. Width settings fix its minimum and preferred width and cap its growth, and a null
 * component is replaced by an empty panel.
 */
package com.talnoro.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

/**
 * This class derives from JPanel, thereby allowing
 * insets and layout of multiple components.
 */
public class JStatusBarBlock extends JPanel {
	/**
	 * Any other value, including the -1 passed by the one-argument constructor, places the
	 * component like LEFT.
	 */
	public static final transient int CENTER = 0;
	public static final transient int RIGHT = 1;
	public static final transient int LEFT = 2;
	
	private JComponent m_component = null;
	
	/**
	 * Chains to left placement, padded border and a width of 150.
	 */
	public JStatusBarBlock( JComponent p_component ) {
		this( p_component, -1, false );
	}
	
	public JStatusBarBlock( JComponent p_component, int p_justify, boolean p_fill ) {
		this( p_component, p_justify, p_fill, 150 );
	}
	
	public JStatusBarBlock( JComponent p_component, int p_justify, int p_width ) {
		this( p_component, p_justify, false, p_width );
	}

	public JStatusBarBlock( JComponent p_component, int p_justify, boolean p_fill, int p_width ) {
		m_component = p_component;
		X_setup( p_justify, p_fill, p_width );
	}
	
	/**
	 * Lazily substitutes an empty panel for null, so X_setup never adds a null component.
	 */
	public JComponent getComponent() {
		if( m_component == null)
			m_component = new JPanel();
		return m_component;
	}

	private void X_setup( int p_justify, boolean p_fill, int p_width ) {
		if (!p_fill) {
			// Without fill, an extra 2-pixel empty border pads the component inside the bevel.
			setBorder( new CompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(2,2,2,2)));
		} else {
			setBorder( BorderFactory.createLoweredBevelBorder() );
		}
		setLayout( new BorderLayout() );
		switch( p_justify ) {
			case CENTER:add( getComponent(), BorderLayout.CENTER );break;
			case RIGHT:add( getComponent(), BorderLayout.EAST );break;
			case LEFT: add( getComponent(), BorderLayout.WEST );break;
			default:add( getComponent(), BorderLayout.WEST ); break;
		}
		// A negative width skips sizing; otherwise minimum and preferred width equal p_width and
		// the maximum is at least 300, so 150 gives a maximum of 300 while 400 gives 400, all
		// using the preferred height measured after the component is added.
		if( p_width >= 0) {
			setMinimumSize( new Dimension(p_width, getPreferredSize().height));
			setPreferredSize( new Dimension(p_width, getPreferredSize().height));
			setMaximumSize( new Dimension(Math.max(300, p_width), getPreferredSize().height));
		}
	}
}
