package com.talnoro.applicationlauncher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExecuteFileTest {

	@Test
	void anApplicationWritingMuchOutputFinishesAndTheFileIsReported(@TempDir Path dir) throws Exception {
		File file = Files.writeString(dir.resolve("notes.txt"), "x").toFile();
		CompletableFuture<File> finished = new CompletableFuture<>();
		new ExecuteFile(file, "sh -c \"seq 20000; seq 20000 >&2\"", finished::complete, null).start();
		File reported = finished.get(30, TimeUnit.SECONDS);
		assertEquals(file.getPath(), reported.getPath());
	}
}
