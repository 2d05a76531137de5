/*
 * Base for chooser filters that accept every directory plus any file whose name ends with the
 * subclass's extension.
 */
package com.talnoro.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public abstract class GHFileFilter extends FileFilter
{
    /**
     * Return the valid extension for this files, which may be
     * null if any extension is valid
     * 
     * This is required to the intelligent filtering in the 
     * FileBrowser panel
     * @return the filter
     */
    public abstract String getFileExtension();
    
    //----------------------------------------------------------------
    // Implementation of superclass
    
    public boolean accept( File f )
    {
        try
        {
            // Any exception, including a null extension reaching endsWith, rejects the file
            // instead of propagating; an empty extension accepts every file.
            if( f.isDirectory() )
            {
                return true;
            }
            else if( !f.getName().endsWith( getFileExtension() ) )
            {
                return false;
            }
            else 
            {
                return true;
            }
        }
        catch( Exception e )
        {
            return false;
        }
    }
}
