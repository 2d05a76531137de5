package com.talnoro.utils.files;

import java.util.List;

/**
 * Names the places where a localised variant of a file may stand.
 */
public interface LocalisationStrategy {

	/**
	 * @param path the path of the unlocalised file
	 * @return the paths of its localised variants for the default locale, most specific first
	 */
	List<String> localisePath(String path);
}
