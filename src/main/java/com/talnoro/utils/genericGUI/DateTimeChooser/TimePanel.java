/*
 * Shows a fixed list of the 48 half-hour times of one day, formatted in the calendar's time zone.
 * When a single selection settles, every registered ActionListener is told, with the chosen text
 * as the event source. TimeChooser is the listener that turns that text into a new time.
 */
package com.talnoro.utils.genericGUI.DateTimeChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TimePanel extends JPanel {

	private JList m_list;
	private final List<ActionListener> m_listeners = new ArrayList<ActionListener>();
	private final Calendar m_calendar;

	/**
	 * Setup panel
	 * 
	 * @param calendar
	 */
	public TimePanel(Calendar calendar) {
		m_calendar = calendar;

		setupPanel();
	}

	/**
	 * A time has been selected.
	 * 
	 * @param time
	 */
	protected void fireCalendarSelection(String time) {
		for (int i = 0; i < m_listeners.size(); i++) {
			ActionListener listener = m_listeners.get(i);
			// The event source is the time string itself, not this panel; receivers such as
			// TimeChooser.actionPerformed cast it back to String.
			listener.actionPerformed(new ActionEvent(time, 0, null));
		}
	}

	/**
	 * Add this listener.
	 * 
	 * @param listener
	 */
	public void addListener(ActionListener listener) {
		if (!m_listeners.contains(listener)) {
			m_listeners.add(listener);
		}
	}

	/**
	 * Remove this listener.
	 * 
	 * @param listener
	 */
	public void removeListener(ActionListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * Setup panel.
	 */
	protected void setupPanel() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		JScrollPane pane = new JScrollPane(getTimeList());
		add(pane, BorderLayout.CENTER);
		Dimension dim = new Dimension(155, 165);
		setSize(dim);
		setMinimumSize(dim);
		setPreferredSize(dim);
	}

	/**
	 * @return the list of times.
	 */
	protected JList getTimeList() {
		if (m_list == null) {
			m_list = setupTimeList();
			m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_list.addListSelectionListener(new ListSelectionListener() {
				/**
				 * Generate calendar selection event.
				 */
				public void valueChanged(ListSelectionEvent e) {
					// Events that are part of an ongoing drag or adjustment are skipped, so
					// listeners hear once per settled selection.
					if (!e.getValueIsAdjusting()) {
						try {
							fireCalendarSelection((String) m_list.getSelectedValue());
						} catch (ClassCastException e1) {
							// ignore non-string values
						}
					}
				}
			});
		}
		return m_list;
	}

	protected JList setupTimeList() {
		SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
		// The labels use the calendar's zone, so they match the times X_parseTime later reads in
		// that same zone.
		f.setTimeZone(m_calendar.getTimeZone());
		String[] times = new String[48];
		// work on a copy so the shared calendar keeps its date and time
		Calendar calendar = (Calendar) m_calendar.clone();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Starting at midnight and adding 30 minutes 48 times gives 00:00:00, 00:30:00, …
		// 23:30:00, which covers one day.
		for (int i = 0; i < times.length; i++) {
			times[i] = f.format(calendar.getTime());
			calendar.add(Calendar.MINUTE, 30);
		}
		return new JList(times);
	}

}
