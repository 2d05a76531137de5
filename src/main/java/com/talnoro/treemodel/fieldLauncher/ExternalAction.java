/*
 * Holds what the launch and edit menu actions share: the file extension (also used as the menu
 * item text), the list of value providers the action works on, and the parent component for
 * dialogs. It also has convertObject, which turns data coming back from an external program into
 * the String form a provider expects.
 */
package com.talnoro.treemodel.fieldLauncher;

import com.talnoro.utils.GeneralUtils;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractAction;

public abstract class ExternalAction extends AbstractAction
{
    private final String                        m_extension;
    private final List<FieldLauncherValueProvider>  m_providers;
    private final Component                     m_parent;

    public ExternalAction(String extension, List<FieldLauncherValueProvider> providers, Component parent)
    {
        super(extension);
        m_extension = extension;
        m_providers = providers;
        m_parent = parent;
    }

    public String getExtension()
    {
        return m_extension;
    }

    public List<FieldLauncherValueProvider> getProviders()
    {
        return m_providers;
    }

    public Component getParent()
    {
        return m_parent;
    }

    /**
     * Gives "" for null. For a non-hex provider, a byte array is decoded with the platform default
     * charset and any other object goes through String.valueOf. For a hex provider, the object is
     * cast to byte[] and passed to GeneralUtils.toHex.
     */
    public String convertObject(FieldLauncherValueProvider provider, Object p_userObject)
    {
        if (p_userObject != null)
        {
            if (!provider.isHex())
            {
                if (p_userObject instanceof byte[])
                {
                    return new String((byte[]) p_userObject);
                }
                else
                {
                    return String.valueOf(p_userObject);
                }
            }
            else
            {
                try
                {
                    return GeneralUtils.toHex((byte[]) p_userObject);
                }
                catch (ClassCastException cce)
                {
                    return String.valueOf(p_userObject);
                }
            }
        }
        return "";
    }
}
