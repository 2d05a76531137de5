package com.talnoro.interactiveguides;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemGuideSourceTest {

	@TempDir
	Path dir;

	@Test
	void prefersTheVariantOfTheDefaultLocaleInASubdirectoryOrSuffix() throws Exception {
		Path guide = Files.writeString(dir.resolve("guide.xml"), "<guide/>");
		Files.createDirectories(dir.resolve("fr_FR"));
		Path subdirectory = Files.writeString(dir.resolve("fr_FR").resolve("guide.xml"), "<guide/>");
		Path suffix = Files.writeString(dir.resolve("guide_de.xml"), "<guide/>");
		FileSystemGuideSource source = new FileSystemGuideSource(guide.toFile());

		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.FRANCE);
			assertEquals(subdirectory.toUri().toURL(), source.getLocalisedURL());
			Locale.setDefault(Locale.GERMANY);
			assertEquals(suffix.toUri().toURL(), source.getLocalisedURL());
			Locale.setDefault(Locale.ITALY);
			assertEquals(guide.toUri().toURL(), source.getLocalisedURL());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
