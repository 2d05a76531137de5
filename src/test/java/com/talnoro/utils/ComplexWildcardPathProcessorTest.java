package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ComplexWildcardPathProcessorTest {

	@Test
	void acceptsWhatAnIncludeMatchesUnlessAnExcludeMatchesToo() {
		IWildcardPathProcessor processor = new ComplexWildcardPathProcessor("*.java | ?.xml", "Test*");
		assertTrue(processor.accept("Main.java"));
		assertTrue(processor.accept("a.xml"));
		assertFalse(processor.accept("ab.xml"));
		assertFalse(processor.accept("Main.javax"));
		assertFalse(processor.accept("TestMain.java"));
	}

	@Test
	void withNoIncludesEverythingNotExcludedIsAccepted() {
		IWildcardPathProcessor processor = new ComplexWildcardPathProcessor(" | ", "*.tmp");
		assertTrue(processor.accept("notes.txt"));
		assertFalse(processor.accept("x.tmp"));
	}
}
