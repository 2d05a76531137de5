/*
 * Provides a time editor made of a combo box with a button beside it that opens a popup list of
 * half-hourly times, and keeps one Calendar in step with what the user picks. Typed or chosen text
 * goes through X_parseTime, which keeps the calendar's current day and zone and replaces only the
 * time of day. The result is written back to the calendar, shown again in HH:mm:ss.SSS form, and
 * sent to every registered ActionListener. TimeChooser listens to its own TimePanel, so a pick in
 * the popup follows the same path and also closes the popup.
 */
package com.talnoro.utils.genericGUI.DateTimeChooser;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.UpdateableComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * User interface widget for editing time like '01:30:00.000' enhanced with
 * common 48  times for on-the-hour or half-the-hour.
 * 
 */
public class TimeChooser extends JPanel implements ActionListener {

	/**
	 * Each TimeChooser has its own formats. The constructor binds them to copies of the calendar it
	 * was given, so they use its zone and parsing leaves the calendar itself alone, and makes them
	 * non-lenient, so an out-of-range field such as 25:00:00 fails to parse instead of rolling over.
	 */
	private final SimpleDateFormat TIME_FRM_MS = new SimpleDateFormat("HH:mm:ss.SSS");
	private final SimpleDateFormat TIME_FRM_NO_MS = new SimpleDateFormat("HH:mm:ss");
	private final SimpleDateFormat DATETIME_FRM_MS_TZ = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS Z");
	private final SimpleDateFormat DATETIME_FRM_NO_MS_TZ = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss Z");

	public static final String IMAGE_ROOT = "com/talnoro/utils/genericGUI/DateTimeChooser/images/";
	private static final String EXPAND_ICON_URL = IMAGE_ROOT + "expand.GIF";
	/**
	 * Loaded once when the class is initialised; the button shows EXPAND_ICON while the popup is
	 * closed and COLLAPSE_ICON while it is open.
	 */
	private static final ImageIcon EXPAND_ICON = GeneralGUIUtils.getIcon(EXPAND_ICON_URL);
	private static final String COLLAPSE_ICON_URL = IMAGE_ROOT + "collapse.GIF";
	private static final ImageIcon COLLAPSE_ICON = GeneralGUIUtils.getIcon(COLLAPSE_ICON_URL);

	/**
	 * The UI component that allows the time to be edited with the actual time
	 * textually.
	 */
	private UpdateableComboBox m_timeComboBox;

	/**
	 * Underlying calendar object which controls the date and time in this UI
	 * widget.
	 */
	private Calendar m_calendar;

	/**
	 * List of {@link ActionListener}'s to be notified of changes to the time.
	 */
	private final List<ActionListener> m_listeners = new ArrayList<ActionListener>();

	/**
	 * Initial list of prototypical times
	 */
	private String[] m_initTimes;

	/**
	 * Whether the set of initial times is locked down to prevent changes.
	 */
	private boolean m_isInitTimesLocked = false;

	/**
	 * Button shown next to the time combo box.
	 */
	private JButton m_timeButton;

	/**
	 * The time panel is displayed in a popup that on closing get disposed.
	 */
	private Popup m_popup = null;
	/**
	 * One factory shared by all instances; it builds a new Popup each time the time panel is
	 * opened.
	 */
	private static PopupFactory s_popupFactory = new PopupFactory();

	/**
	 * The time panel for choosing a time.
	 */
	private TimePanel m_timePanel;

	/**
	 * Is the time panel visible.
	 */
	private boolean m_timePanelVisible = false;

	/**
	 * The calendar is stored before setInitTimes, because X_parseTime reads getCalendar() to turn
	 * each initial time into a full date. setCalendar comes after the initial times and their lock,
	 * as it builds the combo box from them. setupPanel comes last so that the combo box and button
	 * it adds already exist.
	 */
	public TimeChooser(Calendar calendar, String[] initTimes, boolean isInitTimesLocked) {
		TIME_FRM_MS.setCalendar((Calendar) calendar.clone());
		TIME_FRM_MS.setLenient(false);
		TIME_FRM_NO_MS.setCalendar((Calendar) calendar.clone());
		TIME_FRM_NO_MS.setLenient(false);
		DATETIME_FRM_MS_TZ.setCalendar((Calendar) calendar.clone());
		DATETIME_FRM_MS_TZ.setLenient(false);
		DATETIME_FRM_NO_MS_TZ.setCalendar((Calendar) calendar.clone());
		DATETIME_FRM_NO_MS_TZ.setLenient(false);

		m_calendar = calendar;

		setInitTimes(initTimes);
		setInitTimesLocked(isInitTimesLocked);

		setCalendar(calendar);

		setupPanel();
	}

	/**
	 * Called by TimePanel with the chosen time string as the event source. The calendar is
	 * updated, the popup is closed and listeners are notified. Any exception, including a parse
	 * failure or a source that is not a String, leaves the calendar and the popup unchanged and
	 * notifies no one.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			String time = (String) e.getSource();
			getCalendar().setTime(X_parseTime(time));
			// Passing the calendar back to its own setter rewrites the combo box text in the full
			// HH:mm:ss.SSS form.
			setCalendar(getCalendar());
			if (isTimePanelVisible()) {
				setTimePanelVisible(false);
			}
			fireCalendarSelection();
		} catch (Exception e1) {
			// problem with parsing invalid entry ignore
		}
	}

	/**
	 * All {@link ActionListener}'s must be notified of this time selection.
	 */
	protected void fireCalendarSelection() {
		// Each listener gets a new event whose source is this chooser, with id 0 and a null
		// command.
		for (int i = 0; i < m_listeners.size(); i++) {
			ActionListener listener = m_listeners.get(i);
			listener.actionPerformed(new ActionEvent(this, 0, null));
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
	 * Setup the panel.
	 */
	protected void setupPanel() {
		setBorder(BorderFactory.createEtchedBorder());

		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);
		GridBagConstraints gc = new GridBagConstraints();

		gc.insets = new Insets(0, 0, 0, 0);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// weightx 1.0 with horizontal fill lets the combo box take all spare width, while the
		// button after it stays at its preferred size.
		GeneralGUIUtils.addComponent(this, getTimeComboBox().getComboBox(), gc, gb);

		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		GeneralGUIUtils.addComponent(this, getTimeButton(), gc, gb);
	}

	/**
	 * Lazy accessor
	 * 
	 * @return the time combobox
	 */
	protected UpdateableComboBox getTimeComboBox() {
		if (m_timeComboBox == null) {
			setupTimeComboBox();
		}
		return m_timeComboBox;
	}

	/**
	 * Set width of displayed dropdown.
	 * 
	 * @param width
	 */
	public void setWidth(int width) {
		getTimeComboBox().setWidth(width);
	}

	/**
	 * Setup the combo box whose selections are parsed and applied to the
	 * calendar.
	 */
	protected void setupTimeComboBox() {
		// getInitTimes and isInitTimesLocked are read only here, when the box is built; later
		// calls to their setters do not reach an existing box.
		m_timeComboBox = new UpdateableComboBox(getInitTimes(), isInitTimesLocked(), 150);
		m_timeComboBox.getComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processComboSelection();
			}
		});
	}

	protected void processComboSelection() {
		try {
			// Reads the box's current text, which may be typed in by the user, rather than the
			// selected item.
			getCalendar().setTime(X_parseTime(m_timeComboBox.getText()));
			setCalendar(getCalendar());
			fireCalendarSelection();
		} catch (ParseException e) {
			String msg = GHMessages.TimeChooser_failParseTime + e.getMessage();
			// inform user of failure and remove newly added item from the
			// combo box
			m_timeComboBox.getComboBox().removeItem(m_timeComboBox.getText());
			GeneralGUIUtils.showWarningWithTitle(msg, GHMessages.TimeChooser_timeValidationFail, this);
		}
	}

	/**
	 * Parse the time and using the calendar's time zone create a date that is
	 * esentially the calendar's current date with the new time.
	 * 
	 * @param text
	 *            The time as a string of format HH:mm:ss.SSS or HH:mm:ss
	 * @return The date made up from the text and calendar
	 * @throws ParseException
	 *             If the text was not valid.
	 */
	private Date X_parseTime(String text) throws ParseException {
		// quotes in the text are escaped so it stays a literal in the pattern
		SimpleDateFormat tz = new SimpleDateFormat("dd/MM/yyyy '" + String.valueOf(text).replace("'", "''") + "' Z");
		tz.setCalendar(getCalendar());
		// The result is the calendar's own day, the user's text taken as a literal, then the zone
		// offset, e.g. "dd/MM/yyyy 01:30:00 +0100". Only the text inside can vary, so only the
		// time of day changes. A null text yields the word "null" and fails to parse.
		String time = tz.format(getCalendar().getTime());

		try {
			// The millisecond form is tried first. "01:30:00" fails here and succeeds on the next
			// try, while "01:30" fails both.
			return DATETIME_FRM_MS_TZ.parse(time);
		} catch (ParseException e) {
			// ignore and try the other parser
		}

		try {
			return DATETIME_FRM_NO_MS_TZ.parse(time);
		} catch (ParseException e1) {
			// The message names the original text rather than the assembled date string, and the
			// error offset comes from the second attempt.
			throw new ParseException(MessageFormat.format(GHMessages.TimeChooser_unparseableDateException, text),
					e1.getErrorOffset());
		}
	}

	/**
	 * Accessor for calendar object.
	 * 
	 * @return
	 */
	public Calendar getCalendar() {
		return m_calendar;
	}

	/**
	 * Setter for calendar object.
	 * 
	 * @param calendar
	 *            may be null which just creates an uninitialised from now
	 *            calendar.
	 */
	public void setCalendar(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		m_calendar = calendar;

		// The box always shows milliseconds, e.g. a calendar at half past one shows
		// "01:30:00.000".
		getTimeComboBox().setText(TIME_FRM_MS.format(m_calendar.getTime()));
	}

	/**
	 * Accessor
	 * 
	 * @return the list of initial times
	 */
	public String[] getInitTimes() {
		return m_initTimes;
	}

	/**
	 * Setter for the initial list of times.
	 * 
	 * @param initTimes
	 */
	public void setInitTimes(String[] initTimes) {
		if (initTimes != null) {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < initTimes.length; i++) {
				// only add the ones that parse
				try {
					// Each valid entry is stored in one normal form, e.g. "01:30:00" becomes
					// "01:30:00.000". Entries that fail X_parseTime are dropped without notice.
					list.add(TIME_FRM_MS.format(X_parseTime(initTimes[i])));
				} catch (ParseException e) {
					// ignore
				}
			}
			m_initTimes = list.toArray(new String[0]);
		} else {
			// A null array gives an empty list, so getInitTimes never returns null once this has
			// run.
			m_initTimes = new String[0];
		}
	}

	/**
	 * Accessor.
	 * 
	 * @return true if the list of times cannot be changed.
	 */
	public boolean isInitTimesLocked() {
		return m_isInitTimesLocked;
	}

	/**
	 * Setter.
	 * 
	 * @param initTimesLocked
	 *            true if the list of times cannot be edited.
	 */
	public void setInitTimesLocked(boolean initTimesLocked) {
		m_isInitTimesLocked = initTimesLocked;
	}

	/**
	 * Lazy accessor
	 * 
	 * @return
	 */
	public JButton getTimeButton() {
		if (m_timeButton == null) {
			m_timeButton = new JButton(EXPAND_ICON);
			m_timeButton.setMargin(new Insets(0, 0, 1, 1));
		}
		return m_timeButton;
	}

	/**
	 * The user may have clicked on the time button.
	 */
	public void processTimeButton() {
		// Since setTimePanelVisible only checks whether a popup exists, each call flips the state:
		// it opens the panel when closed and closes it when open.
		setTimePanelVisible(isTimePanelVisible());
	}

	/**
	 * Toggles the time panel popup; the argument is not used.
	 * 
	 * @param timePanelVisible
	 *            requested visibility of the time panel.
	 */
	public void setTimePanelVisible(boolean timePanelVisible) {
		// Whether m_popup is null is what decides open or closed; m_timePanelVisible is only kept
		// in step with it.
		if (m_popup != null) {
			m_timeButton.setIcon(EXPAND_ICON);
			m_popup.hide();
			m_popup = null;
			m_timePanelVisible = false;

		} else {
			m_timeButton.setIcon(COLLAPSE_ICON);
			// getLocationOnScreen needs the chooser to be showing on screen. The popup is placed
			// flush under the chooser's bottom edge and left-aligned with it.
			Point p = getLocationOnScreen();
			m_popup = s_popupFactory.getPopup(this, getTimePanel(), p.x, p.y + getSize().height);
			m_popup.show();
			m_timePanelVisible = true;
		}
	}

	/**
	 * @return is the time panel visible?
	 */
	public boolean isTimePanelVisible() {
		return m_timePanelVisible;
	}

	/**
	 * Lazy accessor.
	 * 
	 * @return
	 */
	public TimePanel getTimePanel() {
		if (m_timePanel == null) {
			setupTimePanel();
		}
		return m_timePanel;
	}

	/**
	 * Create new time panel.
	 */
	protected void setupTimePanel() {
		// Built once, on first opening, from the calendar held at that moment, and reused for
		// every later popup.
		m_timePanel = new TimePanel(getCalendar());
		m_timePanel.addListener(this);
	}

	public void setEnabled(boolean enabled) {
		// Any open popup is closed first, so it cannot stay up over a disabled chooser.
		super.setEnabled(enabled);
		if (isTimePanelVisible()) {
			setTimePanelVisible(false);
		}
		getTimeComboBox().getComboBox().setEnabled(enabled);
		getTimeButton().setEnabled(enabled);
	}
}
