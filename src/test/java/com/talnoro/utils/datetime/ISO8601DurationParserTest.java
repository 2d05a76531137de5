package com.talnoro.utils.datetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ISO8601DurationParserTest {

	private final ISO8601DurationParser parser = new ISO8601DurationParser();

	@Test
	void formatsADurationThatParsesBackToTheSameLength() throws Exception {
		Duration duration = new Duration(3723005L);
		assertEquals("P0Y0M0DT1H2M3.005S", parser.getFormattedDuration(duration));
		assertEquals(3723005L, parser.getDuration(parser.getFormattedDuration(duration)).getLongValue());
		Duration negative = new Duration(-90061250L);
		assertEquals(-90061250L, parser.getDuration(parser.getFormattedDuration(negative)).getLongValue());
		Duration weeks = parser.getDuration("P2W");
		assertEquals(weeks.getLongValue(), parser.getDuration(parser.getFormattedDuration(weeks)).getLongValue());
	}

	@Test
	void keepsTheLengthOfADurationOverAYear() throws Exception {
		long ms = 400L * 24 * 60 * 60 * 1000;
		assertEquals(ms, parser.getDuration(parser.getFormattedDuration(new Duration(ms))).getLongValue());
	}

	@Test
	void readsFractionalSecondsAndRejectsOtherText() throws Exception {
		assertEquals(1500L, parser.getDuration("PT1.5S").getLongValue());
		assertEquals(3723000L, parser.getDuration("PT1H2M3S").getLongValue());
		assertFalse(parser.validateISOFormattedString("PTxS"));
		assertFalse(parser.validateISOFormattedString("1D"));
	}
}
