/*
 * Detects the installed product. For every Product constant it checks whether that constant's tag
 * file exists in a tag directory with exactly the expected byte length. The directory comes from
 * the swtags.location property, or else from the install location's swidtag folder. When several
 * tags match, dev.swidtag.choice can pick one by file name prefix. Otherwise one agent constant is
 * dropped, and the public readTags still rejects any ambiguity that remains.
 */
package com.talnoro.licence;

import com.talnoro.utils.systemproperties.InstallLocation;
import com.ibm.icu.text.MessageFormat;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SWTagsReader
{
	public static final String TAG_HOME = "swidtag/";

	/**
	 * When true, a missing or wrong-sized tag throws AssertionError instead of being skipped
	 * silently.
	 */
	private boolean verbose;

	public void setVerbose( boolean verbose )
	{
		this.verbose = verbose;
	}

	public Product readTags() throws IOException
	{
		List<Product> result = new LinkedList<>();
		readTags( result );
		// If the choice property is set but matched nothing, several candidates may remain, and
		// the first in enum declaration order is returned.
		if( result.size() > 1 && System.getProperty( "dev.swidtag.choice" ) == null )
		{
			throwException();
		}
		return result.get( 0 );
	}

	protected void readTags( Collection<Product> result ) throws IOException
	{
		String tagsDir = System.getProperty( "swtags.location" );
		if( tagsDir != null )
		{
			readTags( result, new File( tagsDir ) );
		}
		else
		{
			readTags( result, getDefaultTagHomeFile() );
		}

		// Rejecting an empty result here also keeps result.get(0) in the public method from
		// failing on an empty list.
		if( result.isEmpty() )
		{
			throwException();
		}

		if( result.size() > 1 )
		{
			String devTimeProductSelection = System.getProperty( "dev.swidtag.choice" );
			if( devTimeProductSelection != null )
			{
				// The text is cut just after its last dash, so a version suffix is ignored: for
				// example, "abc-def-9" becomes the prefix "abc-def-". A value with no dash, or
				// with a dash only at index 0, is used whole.
				int versionSeperator = devTimeProductSelection.lastIndexOf( "-" );
				if( versionSeperator > 0 )
				{
					devTimeProductSelection = devTimeProductSelection.substring( 0, versionSeperator + 1 );
				}

				for( Product p : result )
				{
					if( p.getFilenameToken().startsWith( devTimeProductSelection ) )
					{
						result.clear();
						result.add( p );
						return;
					}
				}
			}
			// No selected product matched
			result.remove( Product.RATIONAL_INTEGRATION_TEST_AGENT );
		}
	}

	private void throwException() {
		throw new IllegalStateException("swidtags are not valid");
	}

	private File getDefaultTagHomeFile() {
		return new File( InstallLocation.getInstallLocationFile(), TAG_HOME );
	}

	protected void readTags( Collection<? super Product> result, File dir ) throws IOException
	{
		for( Product p : Product.values() )
		{
			readTag( result, p, new File( dir, p.getFilenameToken() ) );
		}
	}

	/**
	 * Wrong-sized or absent tags add nothing, and they throw only when verbose is set.
	 */
	protected void readTag( Collection<? super Product> result, Product product, File tag ) throws AssertionError
	{
		if( tag.exists() )
		{
			if( tag.length() == product.getFileLength() )
			{
				result.add( product );
			}
			else if( verbose )
			{
				throw new AssertionError( MessageFormat.format( "swidtag {0} is wrong size. Expected {1}, Actual {2}", tag, product.getFileLength(), tag.length() ) );
			}
		}
		else if( verbose )
		{
			throw new AssertionError( MessageFormat.format( "swidtag {0} does not exist", tag ) );
		}
	}
}
