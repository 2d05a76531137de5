package com.talnoro.utils.genericGUI.DateTimeChooser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DateChooserTest {

	@Test
	void theGivenDateIsKeptWhenEarlierDatesAreOffered() throws Exception {
		String earlier = DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(2019, Calendar.JULY, 4).getTime());
		AtomicReference<DateChooser> chooser = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> chooser.set(new DateChooser(new GregorianCalendar(2021, Calendar.MARCH, 15), new String[] { earlier }, false)));
		assertEquals(new GregorianCalendar(2021, Calendar.MARCH, 15).getTime(), chooser.get().getCalendar().getTime());
	}
}
