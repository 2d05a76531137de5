package com.talnoro.swing.jregex.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jregex.Pattern;

import org.junit.jupiter.api.Test;

class WordTest {

	@Test
	void keepsMetacharactersLiteralAndGeneralisesDigitRuns() {
		String example = "v1.25 (x*)";
		String regex = new Word().forward(example);
		assertEquals("v\\d\\.\\d{2} \\(x\\*\\)", regex);
		assertTrue(new Pattern(regex).matches("v7.03 (x*)"));
		assertTrue(new Pattern(new Exact().forward(example)).matches(example));
	}
}
