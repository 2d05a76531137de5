/*
 * Lays out two FlowLayout panels inside a BorderLayout, one pinned to the west edge and one to the
 * east, so that components added through the side-specific methods gather at the left and right
 * ends of the panel.
 */
package com.talnoro.utils.genericGUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This component will have to buttons on each side so to speak
 */
public class LeftAndRightSidePanel extends JPanel 
{
	private final JPanel leftButtonPanel;
	private final JPanel rightButtonPanel;
	

	public LeftAndRightSidePanel() 
	{
		this.setLayout(new BorderLayout());
		leftButtonPanel = new JPanel(new FlowLayout());
		rightButtonPanel = new JPanel(new FlowLayout());
		
		add(leftButtonPanel, BorderLayout.WEST);
		add(rightButtonPanel, BorderLayout.EAST);
	}
	
	public void addToLeftSide(final JComponent jComp) 
	{
		leftButtonPanel.add(jComp);				
	}
	
	/**
	 * The index goes to Container.add, so a value outside the left panel's component range throws
	 * IllegalArgumentException.
	 */
	public void addToLeftSideAt(final JComponent jComp, int index)
	{
		leftButtonPanel.add(jComp, index);				
	}
	
	public void addToRightSide(final JComponent comp)
	{
		rightButtonPanel.add(comp);	
	}
	
	public void addToRightSideAt(final JComponent comp, int index)
	{
		rightButtonPanel.add(comp, index);	
	}
	
	/**
	 * Removes every component on the left side, not a single one.
	 */
	public void removeFromLeftSide()
	{
		leftButtonPanel.removeAll();
	}
	
	public void removeFromRightSide()
	{
		rightButtonPanel.removeAll();
	}
}
