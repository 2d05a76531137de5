package com.talnoro.nio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LargeFileTokenizerTest {

	@TempDir
	Path dir;

	private static String text(ByteBuffer buffer) {
		byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.US_ASCII);
	}

	@Test
	void splitsAFileIntoHeaderBlocksAndTrailerAcrossWindows() throws Exception {
		File file = Files.writeString(dir.resolve("records.xml"),
				"<list><r>one</r><r>two</r><r>three</r></list>").toFile();
		List<String> seen = new ArrayList<>();
		new LargeFileTokenizer() {
			@Override
			protected void visitHeader(ByteBuffer buffer) {
				seen.add("header " + text(buffer));
			}

			@Override
			protected void visitBlock(ByteBuffer buffer) {
				seen.add("block " + text(buffer));
			}

			@Override
			protected void visitTrailer(ByteBuffer buffer) {
				seen.add("trailer " + text(buffer));
			}
		}.startOfToken("<r>".getBytes(StandardCharsets.US_ASCII))
				.endOfToken("</r>".getBytes(StandardCharsets.US_ASCII))
				.maxTokenSize(20)
				.visit(file);

		assertEquals(List.of("header <list>", "block <r>one</r>", "block <r>two</r>", "block <r>three</r>",
				"trailer </list>"), seen);
	}

	@Test
	void aLastBlockWithoutItsEndTokenRunsToTheEndOfTheFile() throws Exception {
		File file = Files.writeString(dir.resolve("cut.xml"), "<list><r>one</r><r>two").toFile();
		List<String> seen = new ArrayList<>();
		new LargeFileTokenizer() {
			@Override
			protected void visitBlock(ByteBuffer buffer) {
				seen.add("block " + text(buffer));
			}

			@Override
			protected void visitTrailer(ByteBuffer buffer) {
				seen.add("trailer " + text(buffer));
			}
		}.startOfToken("<r>".getBytes(StandardCharsets.US_ASCII))
				.endOfToken("</r>".getBytes(StandardCharsets.US_ASCII))
				.visit(file);

		assertEquals(List.of("block <r>one</r>", "block <r>two", "trailer "), seen);
	}
}
