/*
 * Files menu items into a JMenu, either flat or under submenus built from a delimited path,
 * keeping each popup as alphabetical submenus followed by alphabetical plain items. addMenuAction
 * picks the placement from the menu's current contents, and X_populateMenuStructure finds or
 * creates the submenu chain. addMenuAlphabetically and addJMenuItemAlphabetically do the sorted
 * inserts, the latter through a recursive binary search. Names compare ignoring case unless
 * caseSensitiveSort is set. processEnabledStates recomputes enabled flags over a finished menu
 * tree.
 */
package com.talnoro.utils.genericGUI.menu;

import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.StringUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MenuUtils {
    /**
     * Most items a limited menu holds flat; once the menu has this many, addMenuAction files new
     * items under path submenus.
     */
    public static final int LIMITED_MENU_SIZE = 5;

    public static void addMenuAction (JMenu menu,
                                  Action action,
                                  String path,
                                  String prefix,
                                  String delimiter,
                                  boolean limitedMenu)
    {
    	addMenuAction (menu, new ExpandingMenuItem (action), path, prefix, delimiter, limitedMenu, false);
    }
    
    public static void addMenuAction(JMenu menu,
                                     ExpandingMenuItem eAction,
                                     String path,
                                     String prefix,
                                     String delimiter,
                                     boolean limitedMenu)
	{
	    addMenuAction(menu, eAction, path, prefix, delimiter, limitedMenu, false);
	}
    
    public static void addMenuAction (JMenu menu,
			   ExpandingMenuItem eAction,
			   String path,
			   String prefix,
			   String delimiter,
			   boolean limitedMenu,
			   boolean caseSensitiveSort)
	{
    	addMenuAction(menu, eAction, path, prefix, delimiter, null, limitedMenu, caseSensitiveSort);
	}
    
    
    /**
     * Three placements. Flat, when limitedMenu is set and the menu has fewer than
     * LIMITED_MENU_SIZE items and no submenu: the item goes straight into the menu's popup. Path,
     * when there is no submenu but the menu is unlimited or full: the item is filed under submenus
     * from its path. Expanded, once any direct item is a JMenu: filed by path the same way, but
     * path, prefix and delimiter are not stored on the item and its tooltip is cleared. Earlier
     * flat items stay where they are.
     */
    public static void addMenuAction (JMenu menu,
    								  ExpandingMenuItem eAction,
    								  String rawPath,
    								  String prefix,
    								  String delimiter,
    								  String placeholder,
    								  boolean limitedMenu,
    								  boolean caseSensitiveSort)
	{
    	int menuCount = menu.getItemCount();
    	
    	String path = X_removePlaceholders(delimiter, placeholder, rawPath);
	    
		boolean isExpandedMenu = X_menuHasBeenExpanded(menu);
		
		if ((limitedMenu == true) && (menuCount < LIMITED_MENU_SIZE) && (isExpandedMenu == false))
		{
			
            // Handle menu population
            if (eAction.getChildItems().size() > 0){
            	// An item with children becomes a submenu named by its text, of the target menu's
            	// class so TabbedMenu.recursiveGroup reaches it; null children are skipped and the
            	// item itself is not added.
            	JMenu newMenu = null;
            	if (menu instanceof TabbedMenu)
            		newMenu = new TabbedMenu(eAction.getText());
            	else
            		newMenu = new JMenu(eAction.getText());
            	for (int i = 0; i < eAction.getChildItems().size(); i++){
        			JMenuItem item = eAction.getChildItems().get(i);
        			if (item != null){
        				newMenu.add(item);
        			}
        		}
                // Goes among the submenus at the top, and makes later calls take the expanded
                // branch.
                addMenuAlphabetically(newMenu, menu.getPopupMenu(), caseSensitiveSort);
				return;
			}
            
			eAction.setPath(path);
			eAction.setPrefix(prefix);
			eAction.setDelimiter(delimiter);
			eAction.setExpanded (false);
			
			eAction.setToolTipText(eAction.getPath());
			
	    	addJMenuItemAlphabetically(eAction, menu.getPopupMenu(), caseSensitiveSort);	    	
		}
		else if (isExpandedMenu == false)
		{
			ArrayList<ExpandingMenuItem> list = new ArrayList<ExpandingMenuItem>();

			eAction.setPath(path);
			eAction.setPrefix(prefix);
			eAction.setDelimiter(delimiter);
							
			eAction.setToolTipText(eAction.getPath());
			list.add(eAction);
			
			X_populateMenuStructure(menu,
									eAction,
									eAction.getPath(),
									eAction.getPrefix(),
									eAction.getDelimiter(),
									caseSensitiveSort);
		}
		else {
			eAction.setExpanded (true);
			
			eAction.setToolTipText(null);
			
			X_populateMenuStructure(menu,
									eAction,
									path,
									prefix,
									delimiter,
									caseSensitiveSort);
		}
	}


    /**
     * Strips each occurrence of delimiter plus placeholder, dropping that segment: with delimiter
     * "/" and placeholder "_", "File/_/Open" becomes "File/Open". Path must be non-null when the
     * replace runs.
     */
    private static String X_removePlaceholders (String delimiter,
    		                                    String placeholder,
    		                                    String path)
    {
    	if (StringUtils.isBlankOrNull(delimiter) || StringUtils.isBlankOrNull (placeholder)) {
    		return path;
    	}
    	
    	return path.replace (delimiter + placeholder, "");
    }
        
	private static boolean X_menuHasBeenExpanded(JMenu menu){
		boolean foundExpandedMenu = false;
		for(int i = 0; i < menu.getItemCount(); i++){
			JMenuItem item = menu.getItem(i);
			if (item instanceof JMenu)
				return true;
		}
		
		return foundExpandedMenu;
	}

	/**
	 * Adds nothing when path is null. The prefix is cut only when the path starts with it. Of the
	 * delimiter-split segments, all but the last name submenu levels, each reused if the current
	 * popup has a JMenu with exactly that text and created otherwise; the last is unused because
	 * the item keeps its own text. So a remaining "Edit/Format/Bold" split into Edit, Format and
	 * Bold puts the item in Edit > Format.
	 */
	private static void X_populateMenuStructure(JMenu menu,
			                                   ExpandingMenuItem eAction,
			                                   String path,
			                                   String prefix,
			                                   String delimiter,
			                                   boolean caseSensitiveSort)
	{
		String actionID = path;
		if (actionID != null)
		{
			if ((prefix != null) && (actionID.startsWith(prefix)))
				actionID = actionID.substring(prefix.length());
			
			List<String> elements = new ArrayList<String>();
			if (delimiter != null)
				elements = GeneralUtils.splitString(actionID, delimiter);
			else
				elements.add(actionID);
			
			JPopupMenu popup = menu.getPopupMenu();
			for (int k = 0; k < elements.size()-1; k++)
			{	
				boolean foundMenu = false;
				for (int i = 0; i < popup.getComponentCount(); i++)
				{
					Component element = popup.getComponent(i);
					if(element instanceof JMenu)
					{
						try
						{
							// Exact, case-sensitive match whatever caseSensitiveSort says, so
							// "edit" and "Edit" give two submenus.
							if (((JMenu)element).getText().equals(elements.get(k)))
							{
								popup = ((JMenu)element).getPopupMenu();
								foundMenu = true;
								break;
							}
						} catch (ClassCastException e) { continue; }
					}
				}
				if (!foundMenu)
				{
					try
					{
						JMenu newMenu = null;
						if (menu instanceof TabbedMenu)
							newMenu = new TabbedMenu(elements.get(k));
						else
							newMenu = new JMenu(elements.get(k));
						
						addMenuAlphabetically(newMenu, popup, caseSensitiveSort);
						popup = newMenu.getPopupMenu();
					} catch (ClassCastException e) {}
				}
			}

			// Handle menu population
			if (eAction.getChildItems().size() > 0){
				JMenu newMenu = null;
            	if (menu instanceof TabbedMenu)
            		newMenu = new TabbedMenu(eAction.getText());
            	else
            		newMenu = new JMenu(eAction.getText());
				for (int i = 0; i < eAction.getChildItems().size(); i++){
        			JMenuItem item = eAction.getChildItems().get(i);
        			if (item != null){
        				newMenu.add(item);
        			}
        		}
                addMenuAlphabetically(newMenu, popup, caseSensitiveSort);
				return;
			}
			
			// Add the action item alphabetically to the parent menu
			addJMenuItemAlphabetically(eAction, popup, caseSensitiveSort);
		}
	}
	
	/**
	 * Inserts before the first component that is not a JMenu, keeping submenus ahead of plain
	 * items, or before the first JMenu whose text sorts after the child's, else appends; equal
	 * names go after existing ones. Example: Edit, View, then item Open; File passes Edit, sorts
	 * before View and lands at index 1.
	 */
	public static void addMenuAlphabetically(JMenu child, JPopupMenu parent, boolean caseSensitiveSort)
	{
		boolean foundChildSpot = false;
		for(int i = 0; (i < parent.getComponentCount()) && (foundChildSpot == false); i++)
		{
			Component element = parent.getComponent(i);
			
			if(!(element instanceof JMenu))
			{
				parent.insert(child, i);
				foundChildSpot = true;
			}
			else if(((((JMenu)element).getText().compareToIgnoreCase(child.getText()) > 0) && (!caseSensitiveSort))
					|| (((((JMenu)element).getText().compareTo(child.getText())) > 0) && (caseSensitiveSort)))
			{
				parent.insert(child, i);
				foundChildSpot = true;
			}
		}
		
		if(foundChildSpot == false)
		{
			parent.add(child);
		}
	}

	/**
	 * Adds nothing when the item's text is null. Non-JMenu components must be JMenuItems for the
	 * casts. When the binary search returns false, as when the popup holds only submenus, the item
	 * is appended.
	 */
	public static void addJMenuItemAlphabetically(JMenuItem child, JPopupMenu parent, boolean caseSensitiveSort)
	{
		String actionName = null;
		try
		{
			actionName = child.getText();
		} catch (ClassCastException e) {}
		
		if(actionName != null)
		{
			if(parent.getComponentCount() <= 0)
				parent.add(child);
			else
			{
				// Check to see if we can trivally eliminate putting it in the second half of the menu
				for(int i = (parent.getComponentCount() - 1); i >= 0; i--)
				{
					if(parent.getComponent(i) instanceof JMenu)
						continue;
				
					// Only the last plain item is compared: if it sorts before the name, the item
					// goes right after it; otherwise the loop breaks to the binary search. With
					// Copy, Paste, adding Save appends and adding Cut searches.
					if(
						(((((JMenuItem)parent.getComponent(i)).getText().compareToIgnoreCase(actionName)) < 0) && (!caseSensitiveSort))
						||
						(((((JMenuItem)parent.getComponent(i)).getText().compareTo(actionName)) < 0) && (caseSensitiveSort))
					)
					{
						if(i < (parent.getComponentCount() - 1))
							parent.insert(child, i+1);
						else
							parent.add(child);
						
						return;
					}
					else
						break;
				}
				
				
				// Do binary search to place it alphabetically
				if(!insertJMenuItemAlphabetically(child, actionName, parent, 0, (parent.getComponentCount() - 1), caseSensitiveSort))
				{
					// if the binary search didn't work out
					parent.add(child);
				}
				
			}
		}
	}
	
	/**
	 * Binary search over startIndex..endIndex, both inclusive and never empty. For two or more
	 * indexes it probes the upper middle, moved forward to the first plain item. If that item
	 * sorts before the name, it searches from there rightward; otherwise it searches the left part
	 * first and the right only if the left returns false. The probe lies above startIndex, so each
	 * call narrows the range. Example: Edit (menu), Copy, Paste, Undo, adding Cut: 0..3 probes
	 * Paste, 0..1 probes Copy, and base case 1..1 inserts at 2.
	 */
	protected static boolean insertJMenuItemAlphabetically(JMenuItem childItem, String childName, JPopupMenu menu, 
			int startIndex, int endIndex, boolean caseSensitiveSort)
	{
		if((endIndex - startIndex) >= 1)
		{
			int midPoint = (startIndex + ((endIndex - startIndex + 1) / 2));
			
			int midItem = -1;
			// JMenus do not have alphabetical order, the order is JMenu JMenu JMenu JMenuItem JMenuItem
			// so we need to find out what the first menu item is before jumping into the binary seach.
			for(int i = midPoint; i <= endIndex; i++)
			{
				if(!(menu.getComponent(i) instanceof JMenu))
				{
					midItem = i;
					break;
				}
			}
			
			// So if the order is JMenu JMenu JMenu JMenu JMenuItem JMenuItem, then 
			// midItem will not be found
			if(midItem >= 0)
			{
				if(
					((((JMenuItem)menu.getComponent(midItem)).getText().compareToIgnoreCase(childName) < 0) && (!caseSensitiveSort))
					||
					((((JMenuItem)menu.getComponent(midItem)).getText().compareTo(childName)) < 0) && (caseSensitiveSort)
				)
					return insertJMenuItemAlphabetically(childItem, childName, menu, midItem, endIndex, caseSensitiveSort);
				else
				{
					boolean added = insertJMenuItemAlphabetically(childItem, childName, menu, startIndex, (midPoint - 1), caseSensitiveSort);
					if(added)
						return added;
					else
					{
						// The left part ended on a JMenu, so the spot lies at or after midItem.
						return insertJMenuItemAlphabetically(childItem, childName, menu, midItem, endIndex, caseSensitiveSort);
					}
				}
			}
			else
			{
				// No plain item from midPoint on, so only the left part can hold the spot.
				return insertJMenuItemAlphabetically(childItem, childName, menu, startIndex, (midPoint - 1), caseSensitiveSort);
			}
		}
		else 
		{
			try
			{
				// A JMenu offers nothing to compare; false sends the caller to the right part or
				// to appending.
				if(menu.getComponent(startIndex) instanceof JMenu)
					return false;
				
				// Before a larger item, otherwise right after it, appending when it is last; equal
				// names go after.
				if(
					(((((JMenuItem)menu.getComponent(startIndex)).getText().compareToIgnoreCase(childName)) > 0) && (!caseSensitiveSort))
					||
					(((((JMenuItem)menu.getComponent(startIndex)).getText().compareTo(childName)) > 0) && (caseSensitiveSort))
				)
					menu.insert(childItem, startIndex);
				else
				{
					if(startIndex < (menu.getComponentCount() - 1))
						menu.insert(childItem, startIndex + 1);
					else
						menu.add(childItem);
				}
			return true;
			}catch (ClassCastException e)
			{
				return false;
			}
		}
	}
	

    /** 
     * Loops though all JMenuItems and JMenu's in the specified menu to decide what
     * should and shouldn't be enabled.
     *
     * JMenus without any enabled child item will be disabled.
     */
    public static boolean processEnabledStates(javax.swing.JMenu menu)
    {
    	boolean isEnabledChild = false;
    	for(int i = 0; i < menu.getPopupMenu().getComponentCount(); i++)
    	{
    		Component element = menu.getPopupMenu().getComponent(i);
    		
    		// Tested before JMenuItem because a JMenu is one too; a submenu's current flag is
    		// ignored and recomputed from its children.
    		if(element instanceof JMenu)
    		{
    			boolean enabled =  processEnabledStates((JMenu)element);
    			if(enabled)
    			{
    				isEnabledChild = true;
    			}
    		}
    		else if(element instanceof JMenuItem)
    		{
    			if(((JMenuItem)element).isEnabled())
    			{
    				isEnabledChild = true;
    			}
    		}
    	}
    	// Empty menus, or ones holding only separators, end up disabled.
    	menu.setEnabled(isEnabledChild);
    	
    	return isEnabledChild;
    }
}
