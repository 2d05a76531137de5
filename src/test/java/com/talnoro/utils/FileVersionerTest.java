package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileVersionerTest {

	@TempDir
	Path dir;

	@Test
	void aFileWithoutAnExtensionVersionsWithoutADot() throws Exception {
		File readme = Files.createFile(dir.resolve("README")).toFile();
		assertEquals("README(1)", new FileVersioner(readme).getNewVersionedFile().getName());
		Files.createFile(dir.resolve("README(1)"));
		assertEquals("README(2)", new FileVersioner(readme).getNewVersionedFile().getName());
	}
}
