/*
 * Draws each row. A DefaultGUINode with its own renderer is handed to that renderer; every other
 * row is drawn by the standard label, which then takes its text, icon, font and tooltip from the
 * node where these are set.
 */
package com.talnoro.treemodel;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Default tree cell renderer for DefaultGUINode
 */

public class DefaultGUITreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * Overidden method.
     * If GUINode has a reference to a TreeCellRenderer then
     * use it to render the node, otherwise call super's
     * getTreeCellRendererComponent() to do the rendering
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
    	try
    	{
    		if (value instanceof DefaultGUINode)
    		{
    			// Disabled nodes are always drawn unselected, even when they are passed to their
    			// own renderer.
    			if (!((DefaultGUINode)value).isEnabled())
    				isSelected = false;

    			if ( ((DefaultGUINode)value).getTreeCellRenderer() != null )
    			{
			        return ((DefaultGUINode)value).getTreeCellRenderer().getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
    			}
     		}
    	}
        catch ( NullPointerException nullexc)
        {}

        // Any null met above is swallowed, and the row is drawn by the standard label.
        super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

        if (value instanceof DefaultGUINode)
        {
        	setText( ((DefaultGUINode)value).getDisplayText() );
        }

        if (value instanceof DefaultGUINode)
        {
            // A null node icon keeps the icon chosen by super.
            if (((DefaultGUINode)value).getIcon() != null)
            {
            	setIcon( ((DefaultGUINode)value).getIcon() );
            }
        }

        if (value instanceof DefaultGUINode && ((DefaultGUINode)value).getFont() != null)
        	setFont( ((DefaultGUINode)value).getFont() );
        else
        	setFont(null);

        if (value instanceof DefaultGUINode && ((DefaultGUINode)value).getToolTip() != null)
        	setToolTipText( ((DefaultGUINode)value).getToolTip() );
        else
        	setToolTipText(null);

         // The same label instance is returned for every row, so values set here stay on it until
         // a later call changes them.
         return this;
    }
}
