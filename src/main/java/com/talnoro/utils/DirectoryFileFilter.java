/*
 * Directory-only chooser filter with a localised description, shared through the single INSTANCE.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

/**
 * A filter that displays only directories
 */
public class DirectoryFileFilter extends GHFileFilter 
{
	public static final DirectoryFileFilter INSTANCE = new DirectoryFileFilter() ;
	
	@Override
	public String getFileExtension() {
		// A null extension makes the inherited accept fail on plain files and return false, so
		// only directories pass.
		return null;
	}

	/**
	 * Localised description of the filter
	 */
	public String getDescription()
	{
		return GHMessages.DirectoryFileFilter_directories;
	}
	
	private DirectoryFileFilter() {
		// hide
	}

}
