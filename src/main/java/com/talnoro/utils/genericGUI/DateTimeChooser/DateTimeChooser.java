/*
 * Combines a date chooser and a time chooser side by side in one panel, and keeps a single
 * Calendar that merges what each one picks. Each child is given only a clone of that Calendar, and
 * this panel registers itself as a listener on both. When either child reports a change, only its
 * own fields (the date, or the time of day) are copied back into the shared Calendar. The children
 * are created lazily by their getters, so the first setCalendar call builds them from the initial
 * arrays and lock flags.
 */
package com.talnoro.utils.genericGUI.DateTimeChooser;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

public class DateTimeChooser extends JPanel implements ActionListener {
    private DateChooser m_dateChooser;
    private TimeChooser m_timeChooser;
    private Calendar m_calendar;
    private String[] m_initDates = null;
    private String[] m_initTimes = null;
    private boolean m_initTimesLocked = false;
    private boolean m_initDatesLocked = false;
    private JPanel m_innerPanel;

    /**
     * @return Returns the innerPanel.
     */
    public JPanel getInnerPanel() {
        return m_innerPanel;
    }

    /**
     * Constructor for specifying initial panel values. This constructor
     * initialises all the values.
     * 
     * @param calendar
     * @param initDates
     * @param initTimes
     * @param initDatesLocked
     * @param initTimesLocked
     */
    public DateTimeChooser(final Calendar calendar, final String[] initDates, final String[] initTimes, final boolean initDatesLocked, final boolean initTimesLocked) {
        // These fields must be set before setCalendar. That call triggers the lazy creation of
        // both choosers, which reads the initial arrays and lock flags.
        m_initDates = initDates;
        m_initTimes = initTimes;
        m_initDatesLocked = initDatesLocked;
        m_initTimesLocked = initTimesLocked;
        setCalendar(calendar);
        // This runs after setCalendar, so the getters inside setupPanel return the choosers that
        // already exist instead of creating new ones.
        setupPanel();
    }

    /**
     * Constructor for specifying specifying a (default) Calendar object.
     * 
     * @param calendar
     */
    public DateTimeChooser(final Calendar calendar) {
        this(calendar, null, null, false, false);
    }

    /**
     * Constructor which initialises using today's date.
     */
    public DateTimeChooser() {
        this(Calendar.getInstance());
    }

    protected void setupPanel() {
        // The layout has three columns and one row. Two filling columns sit either side of a fixed
        // 5-pixel gap, and the row takes its preferred height. The constraints "0, 0" and "2, 0"
        // put the date chooser on the left and the time chooser on the right, leaving column 1 as
        // the gap.
        double[][] cells = { { TableLayout.FILL, 5, TableLayout.FILL }, { TableLayout.PREFERRED } };
        m_innerPanel = new JPanel();
        m_innerPanel.setLayout(new TableLayout(cells));

        m_dateChooser = getDateChooser();
        m_timeChooser = getTimeChooser();

        m_innerPanel.add(m_dateChooser, "0, 0");
        m_innerPanel.add(m_timeChooser, "2, 0");
        add(m_innerPanel);

        // each button toggles its own panel and collapses the other one if it
        // is showing
        m_dateChooser.getDateButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                m_dateChooser.processDateButton();
                // if time chooser also showing, also minimize it
                if (m_timeChooser.isTimePanelVisible()) {
                    m_timeChooser.processTimeButton();
                }
            }
        });

        m_timeChooser.getTimeButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                m_timeChooser.processTimeButton();
                // if date chooser also showing, also minimize it
                if (getDateChooser().isDatePanelVisible()) {
                    m_dateChooser.processDateButton();
                }
            }
        });

    }

    public DateChooser getDateChooser() {
        // The null check means each chooser is built once, and this panel is added as its listener
        // only once.
        if (m_dateChooser == null) {
            m_dateChooser = setupDateChooser();
            m_dateChooser.addListener(this);
        }
        return m_dateChooser;
    }

    public DateChooser setupDateChooser() {

        // The child gets a clone, so its own changes never touch m_calendar directly; they reach
        // it only through actionPerformed.
        return new DateChooser((Calendar)(getCalendar().clone()), m_initDates, m_initDatesLocked);
    }

    public TimeChooser getTimeChooser() {
        if (m_timeChooser == null) {
            m_timeChooser = setupTimeChooser();
            m_timeChooser.addListener(this);
        }
        return m_timeChooser;
    }

    public TimeChooser setupTimeChooser() {
        return new TimeChooser((Calendar)(getCalendar().clone()), m_initTimes, m_initTimesLocked);
    }

    /**
     * @return Returns the selected calendar.
     */
    public Calendar getCalendar() {
        return m_calendar;
    }

    /**
     * Sets the date and time shown; null means now.
     * 
     * @param datetime
     */
    public void setDateTime(Date datetime) {
        // A null argument means the current moment. The existing Calendar object is reused and
        // only its time changes, so anyone holding the object from getCalendar sees the new value.
        if (datetime == null) {
            datetime = new Date();
        }
        if (m_calendar == null) {
            m_calendar = Calendar.getInstance();
        }
        m_calendar.setTime(datetime);

        // set the date and time choosers
        updateDateChooser(m_calendar);
        updateTimeChooser(m_calendar);
    }

    /**
     * @param acalendar
     *            The calendar to set.
     */
    public void setCalendar(Calendar acalendar) {
        if (acalendar == null) {
            acalendar = Calendar.getInstance();
        }
        // The caller's object is stored as is, not copied, so later selections in the choosers
        // change it in place. It must be assigned before the updates below, because creating a
        // chooser clones getCalendar().
        m_calendar = acalendar;
        // set the date and time choosers
        updateDateChooser(getCalendar());
        updateTimeChooser(getCalendar());
    }

    protected void updateDateChooser(final Calendar acalendar) {
        getDateChooser().setCalendar((Calendar)acalendar.clone());
    }

    protected void updateTimeChooser(final Calendar acalendar) {
        getTimeChooser().setCalendar((Calendar)acalendar.clone());
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Swing's setEnabled on a container does not cascade to its children, so both choosers are
        // enabled or disabled explicitly.
        getDateChooser().setEnabled(enabled);
        getTimeChooser().setEnabled(enabled);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == getDateChooser()) {
            // Setting year, month and day leaves hour, minute, second and millisecond untouched.
            // For example, 10:30 on 1 March becomes 10:30 on 15 April when 15 April is picked.
            // Events from any other source are ignored.
            getCalendar().set(getDateChooser().getCalendar().get(Calendar.YEAR), getDateChooser().getCalendar().get(Calendar.MONTH), getDateChooser().getCalendar().get(Calendar.DAY_OF_MONTH));
        } else if (e.getSource() == getTimeChooser()) {
            // All four time fields are copied while the date fields are kept. The 24-hour field is
            // used, so AM and PM follow from the hour.
            getCalendar().set(Calendar.HOUR_OF_DAY, getTimeChooser().getCalendar().get(Calendar.HOUR_OF_DAY));
            getCalendar().set(Calendar.MINUTE, getTimeChooser().getCalendar().get(Calendar.MINUTE));
            getCalendar().set(Calendar.SECOND, getTimeChooser().getCalendar().get(Calendar.SECOND));
            getCalendar().set(Calendar.MILLISECOND, getTimeChooser().getCalendar().get(Calendar.MILLISECOND));
        }
    }
}
