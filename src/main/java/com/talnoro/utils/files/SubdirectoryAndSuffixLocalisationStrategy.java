package com.talnoro.utils.files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks for a localised file in a subdirectory named after the locale and beside the file with the
 * locale as a suffix of its name: for dir/guide.xml in the locale fr_FR it gives dir/fr_FR/guide.xml,
 * dir/guide_fr_FR.xml, dir/fr/guide.xml and dir/guide_fr.xml.
 */
public class SubdirectoryAndSuffixLocalisationStrategy implements LocalisationStrategy {
	private final String m_separator;

	public SubdirectoryAndSuffixLocalisationStrategy() {
		this(File.separator);
	}

	/**
	 * @param separator the separator of the paths' directories
	 */
	public SubdirectoryAndSuffixLocalisationStrategy(String separator) {
		m_separator = separator;
	}

	@Override
	public List<String> localisePath(String path) {
		int nameStart = path.lastIndexOf(m_separator) + m_separator.length();
		String directory = nameStart < m_separator.length() ? "" : path.substring(0, nameStart);
		String name = path.substring(directory.length());
		int dot = name.lastIndexOf('.');
		String base = dot < 0 ? name : name.substring(0, dot);
		String extension = dot < 0 ? "" : name.substring(dot);

		List<String> paths = new ArrayList<String>();
		for (String suffix : X_getSuffixes(Locale.getDefault())) {
			paths.add(directory + suffix + m_separator + name);
			paths.add(directory + base + "_" + suffix + extension);
		}
		return paths;
	}

	private static List<String> X_getSuffixes(Locale locale) {
		List<String> suffixes = new ArrayList<String>();
		String suffix = locale.getLanguage();
		if (suffix.isEmpty()) {
			return suffixes;
		}
		suffixes.add(0, suffix);
		if (!locale.getCountry().isEmpty()) {
			suffix += "_" + locale.getCountry();
			suffixes.add(0, suffix);
			if (!locale.getVariant().isEmpty()) {
				suffixes.add(0, suffix + "_" + locale.getVariant());
			}
		}
		return suffixes;
	}
}
