package com.talnoro.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File filter to allow extension names and description to be arbitrary.
 */
public class GenericFileFilter extends FileFilter {
	public static final char EXTENSION_CHAR = '.';

	private List<String> m_fileExtensions = null;
	private List<String> m_fileDescriptions = null;
	private final File m_defaultFile = null;

	/**
	 * Creates a new <code>GenericFileFilter</code> instance.
	 *
	 * @param p_fileExtension the file extension to use. 
	 * If it contains no '.' character, one is prepended.
	 * @param p_fileExtensionDescription a unique file description.
	 */
	public GenericFileFilter(String p_fileExtension, String p_fileExtensionDescription) {
		super();

		List<String> extensions = new ArrayList<String>();
		extensions.add(p_fileExtension);
		List<String> descriptions = new ArrayList<String>();
		descriptions.add(p_fileExtensionDescription);
		setExtensions(extensions);
		setDescriptions(descriptions);
	}

	/**
	 * Creates a new <code>GenericFileFilter</code> instance.
	 *
	 * @param p_fileExtensions a list of the file extensions to use. Extensions containing no '.' character get one prepended.
	 * @param p_fileExtensionDescriptions a list of unique file descriptions to match the extensions with and correspond in position
	 */
	public GenericFileFilter(List<String> p_fileExtensions, List<String> p_fileExtensionDescriptions) {
		super();
		setExtensions(p_fileExtensions);
		setDescriptions(p_fileExtensionDescriptions);
	}

	/**
	 * Accepts directories and files ending with one of the extensions.
	 */
	@Override
	public boolean accept(File p_file) {
		if (p_file.isDirectory()) {
			return true;
		}

		for (int i = 0; i < getExtensions().size(); i++) {
			// workaround to not allow windows shortcut files to be used
			if(p_file.getName().endsWith("lnk")) continue; 

			if (p_file.getName().endsWith(getExtensions().get(i))) {
				return true;
			}
		}

		return false;
	}
	
	public List<String> getDescriptions() {
		return m_fileDescriptions;
	}

	@Override
	public String getDescription() {
		if( getDescriptions() != null && getDescriptions().size() > 0 && getDescriptions().get(0) != null) {
			return getDescriptions().get(0);
		}
		else {
			return null;
		}
	}

	public List<String> getExtensions() {
		return m_fileExtensions;
	}

	/**
	 * Set the file extensions, normalising each to begin with '.'.
	 */
	public void setExtensions(List<String> p_fileExtensions) {
		if (p_fileExtensions != null) {
			for (int i = 0; i < p_fileExtensions.size(); i++) {
				try {
					// keep only the part from the last '.' onward
					String fileExt = p_fileExtensions.get(i);
					int extdot = fileExt.lastIndexOf(EXTENSION_CHAR);
					if (extdot > 0) {
						p_fileExtensions.set(i, fileExt.substring(extdot));
					} else
						if (extdot < 0) { // if no '.' char then give it one
							p_fileExtensions.set(i, EXTENSION_CHAR + fileExt);
						}
				} catch (ClassCastException cce) {
					p_fileExtensions.remove(i);
					--i;
				} catch (NullPointerException npe) {
					p_fileExtensions.remove(i);
					--i;

				}
			}
		}
		m_fileExtensions = p_fileExtensions;
	}

	public void setDescriptions(List<String> p_fileExtensionDescriptions) {
		if (p_fileExtensionDescriptions != null)
			for (int i = 0; i < p_fileExtensionDescriptions.size(); i++) {
				try {
					if (p_fileExtensionDescriptions.get(i) == null) {
						p_fileExtensionDescriptions.set(i, "");
					}
				} catch (ClassCastException cce) {
					p_fileExtensionDescriptions.set(i, "");
				}
			}
		m_fileDescriptions = p_fileExtensionDescriptions;
	}

	public File getDefaultFile() {
		return m_defaultFile;
	}

}
