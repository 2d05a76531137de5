package com.talnoro.utils.genericGUI.DateTimeChooser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TimeChooserTest {

	private static Calendar at(String zone, int hour) {
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(zone));
		calendar.clear();
		calendar.set(2021, Calendar.MARCH, 15, hour, 15);
		return calendar;
	}

	@Test
	void theGivenInitialTimesAreOfferedLockedAndTheGivenTimeIsKept() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TimeChooser chooser = new TimeChooser(at("UTC", 10), new String[] { "01:30:00", "02:00:00" }, true);
			assertEquals(2, chooser.getTimeComboBox().getComboBox().getItemCount());
			assertEquals("01:30:00.000", chooser.getTimeComboBox().getComboBox().getItemAt(0));
			assertTrue(chooser.getTimeComboBox().isFixedList());
			assertEquals(at("UTC", 10).getTime(), chooser.getCalendar().getTime());
			assertEquals("10:15:00.000", chooser.getTimeComboBox().getText());
		});
	}

	@Test
	void anEditInOneChooserLeavesAnotherChooserAndItsZoneAlone() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TimeChooser first = new TimeChooser(at("UTC", 10), null, false);
			TimeChooser second = new TimeChooser(at("GMT+05:00", 10), null, false);
			first.getTimeComboBox().setText("01:30:00");
			first.processComboSelection();
			assertEquals("01:30:00.000", first.getTimeComboBox().getText());
			assertEquals(1, first.getCalendar().get(Calendar.HOUR_OF_DAY));
			assertEquals(at("GMT+05:00", 10).getTime(), second.getCalendar().getTime());
		});
	}
}
