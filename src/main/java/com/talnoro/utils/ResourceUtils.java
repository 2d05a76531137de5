/*
 * Picks a resource folder name from a file's extension. extractFileExtension takes the text after
 * the last dot, and findFolderPrefixFor looks that text up in a fixed table filled once when the
 * class loads. Both return null when there is no usable extension or no mapping for it.
 */
package com.talnoro.utils;

import java.util.HashMap;

public class ResourceUtils {
	
	public static final String IMAGES_PREFIX_FOLDER = "images";
	public static final String STYLESHEETS_PREFIX_FOLDER = "stylesheets";
	public static final String SCHEMA_PREFIX_FOLDER = "schemas";
	public static final String PROPERTIES_PREFIX_FOLDER = "properties";
	public static final String ARCHIVES_PREFIX_FOLDER = "archives";
	/**
	 * Keys are lower-case and the lookup is case-sensitive, so "style.CSS" maps to null while
	 * "style.css" maps to "stylesheets".
	 */
	private static HashMap<String, String> extensionToFolderMappings = new HashMap<String,String>();
	
	static {
		extensionToFolderMappings.put("gsc", STYLESHEETS_PREFIX_FOLDER);
		extensionToFolderMappings.put("txt", STYLESHEETS_PREFIX_FOLDER);
		extensionToFolderMappings.put("xsl", STYLESHEETS_PREFIX_FOLDER);
		extensionToFolderMappings.put("xslt", STYLESHEETS_PREFIX_FOLDER);
		extensionToFolderMappings.put("css", STYLESHEETS_PREFIX_FOLDER);
		extensionToFolderMappings.put("js", STYLESHEETS_PREFIX_FOLDER);
		extensionToFolderMappings.put("xsd", SCHEMA_PREFIX_FOLDER);
		extensionToFolderMappings.put("dtd", SCHEMA_PREFIX_FOLDER);
		extensionToFolderMappings.put("properties", PROPERTIES_PREFIX_FOLDER);
		extensionToFolderMappings.put("props", PROPERTIES_PREFIX_FOLDER);
		extensionToFolderMappings.put("zip", ARCHIVES_PREFIX_FOLDER);
		
	}
	
	public static String findFolderPrefixFor(String fileName) {
		// A null fileName throws NullPointerException inside extractFileExtension.
		String extension = extractFileExtension(fileName);
		
		if(extension != null) {
			String folder = extensionToFolderMappings.get(extension);
			if(folder != null) {
				return folder;
			}
		}
		return null;
	}
	
	public static String extractFileExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = null;
		// Examples: "a.xsl" gives "xsl", "x.tar.zip" gives "zip", ".css" gives "css", while both
		// "a." (dot is the last character) and "noext" (no dot) give null.
		if(dot < fileName.length() - 1) {
        	extension = fileName.substring(dot + 1);
		}
		return extension;
	}

}
