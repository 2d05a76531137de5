/*
 * Builds the "launch as" and "edit as" submenus for a list of field value providers. Both menus
 * add one action per extension from ApplicationLauncher.getLaunchExtensions: LaunchAction for
 * launch and EditAction for edit. Each action shares the same provider list and parent component.
 * Null or empty extensions are skipped. With no extensions configured, the menu is returned
 * disabled with an explanatory tooltip instead of being left out.
 */
package com.talnoro.treemodel.fieldLauncher;

import com.talnoro.applicationlauncher.ApplicationLauncher;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

public class FieldLauncher
{
    /**
     * The icons are loaded once per class and shared by every menu built.
     */
    private static final Icon s_editAsIcon = GeneralGUIUtils.getIcon("com/talnoro/treemodel/images/editAs.gif"); //$NON-NLS-1$
    private static final Icon s_launchAsIcon = GeneralGUIUtils.getIcon("com/talnoro/treemodel/images/launchAs.gif"); //$NON-NLS-1$

    
    /**
     * Returns a new menu on every call. The mnemonic is the first character of the localised
     * mnemonic string, which must therefore not be empty.
     */
    public static JMenu getLaunchMenu(List<FieldLauncherValueProvider> valueProviders, Component parent)
    {
        JMenu launchMenu = new JMenu(GHMessages.FieldLauncher_launchAs);
        launchMenu.setMnemonic(GHMessages.FieldLauncher_launchAs_mnemonic.charAt(0));
        launchMenu.setIcon(s_launchAsIcon); 

        if (!ApplicationLauncher.getLaunchExtensions().isEmpty())
        {
            Iterator<String> iter = ApplicationLauncher.getLaunchExtensions().iterator();
            while (iter.hasNext())
            {
                String extension = iter.next();
                // A non-empty extension list that holds only null or blank entries still yields an
                // enabled but empty menu.
                if ((extension != null) && (!extension.equals("")))
                {
                    launchMenu.add(new LaunchAction(extension, valueProviders, parent));
                }
            }
        }
        else
        {
            launchMenu.setToolTipText(GHMessages.FieldLauncher_noConfigExtDefinedTooltip1);
            launchMenu.setEnabled(false);
        }
        return launchMenu;
    }

    /**
     * Same layout as getLaunchMenu, but each item opens an external editor whose result is written
     * back to the providers.
     */
    public static JMenu getEditMenu(List<FieldLauncherValueProvider> valueProviders, Component parent)
    {
        JMenu editMenu = new JMenu(GHMessages.FieldLauncher_editAs);
        editMenu.setMnemonic(GHMessages.FieldLauncher_editAs_mnemonic.charAt(0));
        editMenu.setIcon(s_editAsIcon);

        if (!ApplicationLauncher.getLaunchExtensions().isEmpty())
        {
            Iterator<String> iter = ApplicationLauncher.getLaunchExtensions().iterator();
            while (iter.hasNext())
            {
                String extension = iter.next();
                if ((extension != null) && (!extension.equals(""))) //$NON-NLS-1$
                {
                    editMenu.add(new EditAction(extension, valueProviders, parent));
                }
            }
        }
        else
        {
            editMenu.setToolTipText(GHMessages.FieldLauncher_noConfigExtDefinedTooltip2);
            editMenu.setEnabled(false);
        }
        return editMenu;
    }
}
