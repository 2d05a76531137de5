/*
 * Holds one process-wide ComponentFactory that UI code asks for toolbars, menus, buttons,
 * collapsible panels and status bars, so the concrete widgets can be swapped by installing another
 * subclass.
 */
package com.talnoro.utils;

import com.jidesoft.pane.CollapsiblePane;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * A component factory is responsible for creating the basic components of the application.
 * The shared instance defaults to the Swing implementation and can be replaced.
 */
public abstract class ComponentFactory 
{
	public abstract JComponent createToolBar();
	public abstract void addToolBarSeparator( JComponent toolBar );
	public abstract JMenuBar createMenuBar();
	public abstract JButton createButton( AbstractAction editAction );
	public abstract AbstractButton createToggleButton();
	public abstract JMenu createMenu( String text );
	public abstract CollapsiblePane createCollapsiblePanel( JComponent component, String name );
	public abstract JComponent createStatusBar();

	//================================================================
	// Static factory
	
	private static ComponentFactory s_componentFactory;
	
	public static ComponentFactory getComponentFactory() 
	{
		// Created lazily on first request, so a factory installed with setComponentFactory
		// beforehand is used instead of the Swing one.
		if( s_componentFactory == null )
		{
			s_componentFactory = SwingComponentFactory.getFactoryInstance();
		}
		return s_componentFactory;
	}
	
	/**
	 * Passing null makes the next getComponentFactory fall back to the Swing factory again.
	 */
	public static void setComponentFactory( ComponentFactory componentFactory )
	{
		s_componentFactory = componentFactory;
	}
}
