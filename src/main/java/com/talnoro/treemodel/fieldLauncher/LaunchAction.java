/*
 * Opens each provider's value in the external application set up for one file extension, without
 * writing any result back. Each value is stringified and passed to ApplicationLauncher.launchAs
 * with the hex flag. The dialog owner is the window containing the parent component, or none when
 * no parent was given. Any exception from one provider is shown in an error dialog and the loop
 * goes on with the rest, so one bad value does not stop the others.
 */
package com.talnoro.treemodel.fieldLauncher;

import com.talnoro.applicationlauncher.ApplicationLauncher;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.ui.GHOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LaunchAction extends ExternalAction
{
    public LaunchAction(String extension, List<FieldLauncherValueProvider> providers, Component parent) {
        super(extension, providers, parent);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        onLaunchAs();
    }

    /**
     * The parent is read once outside the loop because both the launch call and the error dialog
     * need its window ancestor.
     */
    protected void onLaunchAs()
    {
        Component parent = this.getParent();
        Iterator<FieldLauncherValueProvider> iter = this.getProviders().iterator();
        while (iter.hasNext())
        {
            try
            {
                FieldLauncherValueProvider provider = iter.next();
                // The null check avoids asking for the window ancestor of a missing parent;
                // launchAs then gets a null window.
                if (parent != null)
                {
                    // String.valueOf turns a null provider value into the text "null" before it
                    // reaches launchAs.
                    ApplicationLauncher.launchAs(String.valueOf(provider.getValue()),
                                                 this.getExtension(),
                                                 provider.isHex(),
                                                 SwingUtilities.getWindowAncestor(parent),
                                                 null);
                }
                else
                {
                    ApplicationLauncher.launchAs(String.valueOf(provider.getValue()),
                            this.getExtension(),
                            provider.isHex(),
                            null,
                            null);
                }              
            }
            catch (Exception e)
            {
                // The error dialog is owned by the same window as the launch when a parent exists,
                // and has no owner otherwise.
                if (parent != null)
                {
                    GHOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(parent),
                                                    e.getMessage() + "\n", 
                                                    GHMessages.LaunchAction_errorLaunchFieldData1, 
                                                    JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    GHOptionPane.showMessageDialog(null,
                                                    e.getMessage() + "\n", 
                                                    GHMessages.LaunchAction_errorLaunchFieldData2, 
                                                    JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
}
