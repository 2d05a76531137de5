/*
 * Wraps one component in a lowered-bevel panel and places it by a justify code: CENTER, RIGHT and
 * LEFT map to the BorderLayout centre, east and west. Any other value, such as the -1 used by the
 * one-argument constructor, falls back to west. A null component is replaced by an empty JPanel
 * through getComponent. Without fill, a 2-pixel empty border pads the inside of the bevel.
 */
package com.talnoro.swing.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

public class JStatusBarBlock extends JPanel
{
	public static final transient int	CENTER	= 0;
	public static final transient int	RIGHT		= 1;
	public static final transient int	LEFT		= 2;
	private JComponent						m_component			= null;

	public JStatusBarBlock(final JComponent component, final int justify, final boolean fill)
	{
		this(component, justify, fill, 150);
	}
	
	/**
	 * @param p_component
	 * @param p_justify
	 *            - LEFT/RIGHT/CENTER
	 * @param p_fill
	 *            - true if the component should fill the block
	 * @param p_width
	 *            - width of the block, ignored if negative
	 */
	public JStatusBarBlock(final JComponent p_component, final int p_justify, final boolean p_fill,
			final int p_width)
	{
		m_component = p_component;
		X_setup(p_justify, p_fill, p_width);
	}

	public JStatusBarBlock(final JComponent p_component, final int p_justify, final int p_width)
	{
		this(p_component, p_justify, false, p_width);
	}

	public JStatusBarBlock(final JComponent component)
	{
		this(component, -1, false);
	}

	public JComponent getComponent()
	{
		if (m_component == null)
		{
			m_component = new JPanel();
		}

		return m_component;
	}

	private void X_setup(final int p_justify, final boolean p_fill, final int p_width)
	{
		if (!p_fill)
		{
			this.setBorder(new CompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory
					.createEmptyBorder(2, 2, 2, 2)));
		}
		else
		{
			this.setBorder(BorderFactory.createLoweredBevelBorder());

		}
		this.setLayout(new BorderLayout());

		switch (p_justify)
		{
		case CENTER:
			this.add(getComponent(), BorderLayout.CENTER);
			break;
		case RIGHT:
			this.add(getComponent(), BorderLayout.EAST);
			break;
		case LEFT:
			this.add(getComponent(), BorderLayout.WEST);
			break;
		default:
			this.add(getComponent(), BorderLayout.WEST);
			break;
		}

		// A non-negative width fixes the minimum and preferred width, while the maximum is at
		// least 300: width 150 gives 150, 150 and 300, and width 400 gives 400 for all three.
		// Heights come from the preferred height after the component is added. The three-argument
		// constructor defaults the width to 150.
		if (p_width >= 0)
		{
			this.setMinimumSize(new Dimension(p_width, (int)this.getPreferredSize().getHeight()));
			this.setPreferredSize(new Dimension(p_width, (int)this.getPreferredSize().getHeight()));
			this.setMaximumSize(new Dimension(Math.max(300, p_width), (int)this.getPreferredSize().getHeight()));
		}
	}
}
