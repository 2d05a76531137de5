package com.talnoro.utils.regexparser;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RegularExpressionComponentTest {

	@Test
	void aFixedCountBeforeARangeGivesMatchingValues() throws Exception {
		String value = RegularExpressionComponent.getValue("[A-Z]{2}[0-9]{1,3}");
		assertTrue(value.matches("[A-Z]{2}[0-9]{1,3}"), value);
	}

	@Test
	void aHyphenAfterTheCaretIsALiteral() throws Exception {
		String value = RegularExpressionComponent.getValue("[^-a]");
		assertTrue(value.matches("[^-a]"), value);
	}

	@Test
	void anOpenCountGivesAtLeastThatMany() throws Exception {
		String value = RegularExpressionComponent.getValue("(ab){2,}");
		assertTrue(value.matches("(ab){2,}"), value);
		value = RegularExpressionComponent.getValue("[A-Z]{2,}");
		assertTrue(value.matches("[A-Z]{2,}"), value);
	}
}
