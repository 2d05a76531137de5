package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class StreamGobblerTest {

	@Test
	void aProcessWritingMuchToStderrIsDrainedThroughACallbackSharedWithStdout() {
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			Process process = new ProcessBuilder("sh", "-c", "seq 20000 >&2; echo done").start();
			StreamGobbler.StringBuilderCallback callback = new StreamGobbler.StringBuilderCallback("\n");
			Thread out = StreamGobbler.follow(process.getInputStream(), callback, "UTF-8");
			Thread err = StreamGobbler.follow(process.getErrorStream(), callback, "UTF-8");
			out.join();
			err.join();
			assertEquals(0, process.waitFor());
			assertTrue(callback.getOutput().contains("done\n"));
			assertTrue(callback.getOutput().contains("20000\n"));
		});
	}
}
