/*
 * Supplies the ".txt" extension and a localised description to the GHFileFilter base type.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

public class TxtFileFilter extends GHFileFilter
{
    public String getFileExtension()
    {
        return ".txt"; //$NON-NLS-1$
    }
    public String getDescription()
    {
        return GHMessages.TxtFileFilter_txtFile;
    }
}
