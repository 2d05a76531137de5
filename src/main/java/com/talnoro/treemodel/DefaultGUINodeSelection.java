/*
 * A clipboard payload that carries a node's configuration as a string under the plain string
 * flavor. It answers flavor queries by comparing against NODE_FLAVOR. As owner it does nothing
 * when it loses the clipboard.
 */
package com.talnoro.treemodel;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class DefaultGUINodeSelection implements Transferable, ClipboardOwner
{
    /**
     * Not final; reassigning it changes what later queries accept, while each instance's flavor
     * array keeps the value it read at construction.
     */
    public static DataFlavor NODE_FLAVOR = DataFlavor.stringFlavor;
    
    final private DataFlavor [] supportedFlavors = new DataFlavor[] {
        NODE_FLAVOR
    };
    
    private String m_nodeConfig = null;
            
    public DefaultGUINodeSelection(String nodeConfig)
    {
        m_nodeConfig = nodeConfig;
    }
    
    public DataFlavor[] getTransferDataFlavors()
    {
        // Callers receive this instance's own array.
        return supportedFlavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor.equals(NODE_FLAVOR);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
        if (flavor.equals(NODE_FLAVOR))
        {
            // Returns the string exactly as given, null included.
            return m_nodeConfig;
        }
        else
        {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    /**
     * Nothing needs releasing, because the payload is only a string.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

}
