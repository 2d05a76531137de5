package com.talnoro.swing.filechooser;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.GHFileFilter;

/**
 * This convenience class implementation of a <code>FileFilter</code>
 * that accepts only .txt structure.
 */

public class TxtFileFilter extends GHFileFilter {

	/**
	 * Convenience method to get the file extension that this filter will
	 * accept. All filters that extend this class must provide this string.
	 * @return the file extension (including the .).
	 */
    public String getFileExtension() {
        return ".txt"; //$NON-NLS-1$
    }
	
	public String getDescription() {
		return GHMessages.TxtFileFilter_txtFile;
	}
}
