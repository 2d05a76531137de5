package com.talnoro.utils;

import com.talnoro.utils.files.LocalisationStrategy;
import com.talnoro.utils.files.SubdirectoryAndSuffixLocalisationStrategy;

import java.io.File;
import java.net.URI;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves an external entity that is a local file to the localised variant of that file for the
 * default locale, where one exists; other entities are left to the parser.
 */
public class FileLocalisingEntityReolver implements EntityResolver {
	private final LocalisationStrategy m_localiser = new SubdirectoryAndSuffixLocalisationStrategy();

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		if (systemId == null || !systemId.startsWith("file:")) {
			return null;
		}
		File file = new File(URI.create(systemId));
		for (String variantPath : m_localiser.localisePath(file.getPath())) {
			File variant = new File(variantPath);
			if (variant.isFile()) {
				InputSource source = new InputSource(variant.toURI().toString());
				source.setPublicId(publicId);
				return source;
			}
		}
		return null;
	}
}
