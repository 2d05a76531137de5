package com.talnoro.utils.genericGUI.DateTimeChooser;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * JPanel which shows a month view for a month. It implements interface
 * ActionListener to act on user clicks on individual DayButtons
 */
public class DatePanel extends JPanel implements ActionListener {
    // Image URLs
    private static final String PREV_ICON_URL = "com/talnoro/utils/genericGUI/DateTimeChooser/images/previous.gif";
    private static final ImageIcon PREV_ICON = GeneralGUIUtils.getIcon(PREV_ICON_URL);
    private static final String NEXT_ICON_URL = "com/talnoro/utils/genericGUI/DateTimeChooser/images/next.gif";
    private static final ImageIcon NEXT_ICON = GeneralGUIUtils.getIcon(NEXT_ICON_URL);

    // Calendar represent today's date
    public static Calendar TODAY_CALENDAR = Calendar.getInstance();
    /**
     * Days of the week names
     */
    public static final String[] DAYS_OF_WEEK = {
        GHMessages.DatePanel_sat, GHMessages.DatePanel_sun
            , GHMessages.DatePanel_mon, GHMessages.DatePanel_tue, GHMessages.DatePanel_wen, GHMessages.DatePanel_thu
            , GHMessages.DatePanel_fri};
    /** Pattern for the month label */
    public static final String MONTH_YEAR_PATTERN = "MMM yyyy";
    /** i18n String meaning 'today' */
    public static final String TODAY_STRING = GHMessages.DatePanel_today;

    /** DateFormat for the month label */
    protected static SimpleDateFormat s_monthFormatter = new SimpleDateFormat(MONTH_YEAR_PATTERN);

    /** Calendar for the month being displayed */
    private Calendar m_calendar;
    /** Panel which holds the grid of days as DayButtons */
    private JPanel m_dayGrid;
    /** Panel with the month label in it */
    private JPanel m_topPanel;
    /** Panel with holds the Today button */
    private JPanel m_bottomPanel;
    /** Holds the name of the month */
    private JLabel m_monthLabel;
    /** button on the top panel which enables the user to view the previous month */
    private JButton m_prevButton;
    /** button on the top panel which enables the user to view the next month */
    private JButton m_nextButton;
    /**
     * array of JLabel s which hold the names of the days of the week which
     * appear at the top of the day grid
     */
    private JLabel[] m_dayNames;
    /** Array of DayButton objects used to represent the days of the month */
    private DayButton[] m_dayButtons;
    /** Button representing today's date */
    private JButton m_todayButton;

    /** List to hold listeners that wish to be notified of date changes */
    private final List<ActionListener> m_listeners = new ArrayList<ActionListener>();

    /** the date to dipslay */
    private Calendar m_selDate;
    private final boolean m_autoUpdate = false;
    private int m_selectedIndex = -1;

    /**
     * Create a new DatePanel
     * 
     * @param selDate
     *            the date to display
     */
    public DatePanel(Calendar selDate) {
        TODAY_CALENDAR = Calendar.getInstance();
        setupPanel();
        setSelDate((Calendar)selDate.clone());
        setCalendar((Calendar)selDate.clone());
    }

    /**
     * Return the date in the month being displayed.. this date may
     * not be the date selected
     * 
     * @return the calendar of the displayed month
     */
    public Calendar getCalendar() {
        return m_calendar;
    }

    /**
     * Set the date to be displayed
     * 
     * @param calendar
     */
    public void setCalendar(Calendar calendar) {
        m_calendar = calendar;
        populate(m_calendar);
    }

    /**
     * Return the top panel containing the month label
     * 
     * @return the top panel holding the next month button
     */
    public JPanel getTopPanel() {
        if (m_topPanel == null) {
            setupTopPanel();
        }
        return m_topPanel;
    }

    /**
     * Create a JPanel with the Prevous and Next buttons on and a centered label
     * underneath showing the name of the month
     * 
     * @return a panel with next buttons and the month label
     */
    public JPanel setupTopPanel() {
        m_monthLabel = new JLabel();
        m_topPanel = new JPanel();
        m_topPanel.setLayout(new BorderLayout());
        m_topPanel.add(getPrevButton(), BorderLayout.WEST);
        m_topPanel.add(m_monthLabel, BorderLayout.CENTER);
        m_topPanel.add(getNextButton(), BorderLayout.EAST);
        return m_topPanel;
    }

    /**
     * Return the JPanel with the Today Button on it at the bottom of the panel
     * 
     * @return bottom panel
     */
    public JPanel getBottomPanel() {
        if (m_bottomPanel == null) {
            setupBottomPanel();
        }
        return m_bottomPanel;
    }

    /**
     * Creates the panel with the Today Button on it at the bottom of the panel
     */
    public JPanel setupBottomPanel() {
        m_bottomPanel = new JPanel();
        m_todayButton = new JButton(TODAY_STRING);
        m_todayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                today();
            }
        });
        m_bottomPanel.add(m_todayButton);
        return m_bottomPanel;
    }

    /**
     * Sets the selected date to be 'today' Fire a date selection to any
     * listeners
     */
    protected void today() {
        TODAY_CALENDAR = Calendar.getInstance();
        setSelDate((Calendar)TODAY_CALENDAR.clone());
        setCalendar((Calendar)TODAY_CALENDAR.clone());
    }

    /**
     * Return the button used to navigate between months
     * 
     * @return a JButton which shows the previous months date selection panel
     */
    public JButton getPrevButton() {
        if (m_prevButton == null) {
            setupPrevButton();
        }
        return m_prevButton;
    }

    /**
     * Creates the button used to navigate between months
     * 
     * @return a JButton which shows the previous months date selection panel
     */
    protected JButton setupPrevButton() {
        m_prevButton = new JButton(PREV_ICON);
        m_prevButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_prevButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                prev();
            }
        });
        return m_prevButton;
    }

    /**
     * Return the button used to show the next dates months
     * 
     * @return the next months button
     */
    protected JButton getNextButton() {
        if (m_nextButton == null) {
            setupNextButton();
        }
        return m_nextButton;
    }

    /**
     * Creates the button used to show the next dates months
     * 
     * @return the next months button
     */
    protected JButton setupNextButton() {
        m_nextButton = new JButton(NEXT_ICON);
        m_nextButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                next();
            }
        });
        return m_nextButton;
    }

    /**
     * Get the currently selected date
     * 
     * @return the selected date date
     */
    public Calendar getSelDate() {
        return m_selDate;
    }

    /**
     * Programmatically change the date selection. Fire a selection event for
     * any interested listeners
     * 
     * @param selDate
     *            the new date to select
     */
    public void setSelDate(Calendar selDate) {
        if (getSelDate() == null ||
                ((selDate.get(Calendar.YEAR) != getSelDate().get(Calendar.YEAR))
                        || (selDate.get(Calendar.MONTH) != getSelDate().get(Calendar.MONTH))
                        || (selDate.get(Calendar.DATE) != getSelDate().get(Calendar.DATE)))) {
            m_selDate = selDate;
            fireCalendarSelection(getSelDate());
        }
        else {
            m_selDate = selDate;
        }
    }

    /**
     * Fire a selection event for any interested listeners. These listeners will
     * get an ActionEvent whose source is the selected calendar and whose
     * ActionCommand is null.
     * 
     * @param selDate
     *            The calendar that was clicked on
     */
    protected void fireCalendarSelection(Calendar selDate) {
        for (int i = 0; i < m_listeners.size(); i++) {
            ActionListener listener = m_listeners.get(i);
            listener.actionPerformed(new ActionEvent(selDate, 0, null));
        }
    }

    /**
     * Add an action listener to the list which will be notified of a date
     * selection event
     * 
     * @param listener
     *            the listener to be notified
     */
    public void addListener(ActionListener listener) {
        if (!m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    /**
     * Remove an action listener from the list which will be notified of a date
     * selection event
     * 
     * @param listener
     *            the listener to be removed
     */
    public void removeListener(ActionListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Return a panel holding all the day names and the selectable days of the
     * month
     * 
     * @return the panel with the day labels and the various day choices
     */
    public JPanel getDayGrid() {
        if (m_dayGrid == null) {
            setupDayGrid();
        }
        return m_dayGrid;
    }

    /**
     * Create a panel holding all the day names and the selectable days of the
     * month
     * 
     * @return the panel with the day labels and the various day choices
     */
    public JPanel setupDayGrid() {
        m_dayGrid = new JPanel();
        GridLayout layout = new GridLayout(7, 7);
        layout.setHgap(10);
        m_dayGrid.setLayout(layout);
        createDayLabels();
        for (int i = 0; i < m_dayNames.length; i++) {
            m_dayGrid.add(m_dayNames[i]);
        }
        for (int i = 0; i < m_dayButtons.length; i++) {
            m_dayGrid.add(m_dayButtons[i]);
        }
        return m_dayGrid;
    }

    /**
     * Display the next month based on the currently displayed month
     */
    protected void next() {
        getCalendar().add(Calendar.MONTH, 1);
        setCalendar(getCalendar());
    }

    /**
     * Display the previous month based on the currently displayed month
     */
    protected void prev() {
        getCalendar().add(Calendar.MONTH, -1);
        setCalendar(getCalendar());
    }

    /**
     * Display the month and date based on the calendar passed in.
     * 
     * If autoUpdate (see {@link #getAutoUpdate()}) then fire of a date selection event.
     * 
     * @param calendar
     *            the month and day of the Month which is to be displayed
     */
    public void populate(Calendar calendar) {
        if (getAutoUpdate()) {
            setSelDate(calendar);
        }
        initMonthLabel();
        initDayNames();
        initDays();
    }

    /**
     * Update the month label.
     */
    public void initMonthLabel() {
        m_monthLabel.setText(s_monthFormatter.format(getCalendar().getTime()));
        m_monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * The auto update field determines when selection events are fired. If
     * true, then a selection event is fired every time a date is displayed.
     * When the user changes month in this scenario the selection event is
     * fired. If False the only way a selection event is fired is when the user
     * clicks on a date
     * 
     * @return true if a selection event is fired each time a new months date is
     *         displayed.
     */
    public boolean getAutoUpdate() {
        return m_autoUpdate;
    }

    /**
     * Sets the layout and border for a JPanel and adds the visible components
     */
    protected void setupPanel() {
        setLayout(new BorderLayout());
        add(getTopPanel(), BorderLayout.NORTH);
        add(getDayGrid(), BorderLayout.CENTER);
        add(getBottomPanel(), BorderLayout.SOUTH);
        setBorder(BorderFactory.createEtchedBorder());
    }

    /**
     * Create the DayButtons and the JLabels which show the days of the week.
     * This method does not position the components
     */
    protected void createDayLabels() {
        m_dayButtons = new DayButton[42];
        m_dayNames = new JLabel[7];
        for (int i = 0; i < 7; i++) {
            m_dayNames[i] = new JLabel();
        }
        for (int i = 0; i < 42; i++) {
            m_dayButtons[i] = new DayButton();
            m_dayButtons[i].addActionListener(this);
        }
    }

    /**
     * Initialise and layout the JLabels which provide the days of the week
     */
    protected void initDayNames() {
        for (int i = 0; i < 7; i++) {
            JLabel l = m_dayNames[i];
            l.setHorizontalAlignment(SwingConstants.CENTER);
            l.setText(DAYS_OF_WEEK[i]);
            l.setForeground(Color.BLUE);
        }
    }

    /**
     * Initialise and layout the DayButtons to show the days of the month for
     * the Calendar setup to display.
     */
    protected void initDays() {
        // need to get the day of the week for the 1st of the month
        Calendar tmpCal = (Calendar)m_calendar.clone();
        tmpCal.set(Calendar.DATE, 1);
        int dayInWeek = tmpCal.get(Calendar.DAY_OF_WEEK);
        int lastDayOfMonth = tmpCal.getActualMaximum(Calendar.DATE);
        // move back in time to get last weeks days
        for (int i = dayInWeek - 1; i >= 0; i--) {
            tmpCal.add(Calendar.DATE, -1);
            m_dayButtons[i].setCalendar((Calendar)tmpCal.clone());
            m_dayButtons[i].setBold(false);
            checkSelected(i);
        }
        tmpCal = (Calendar)m_calendar.clone();
        tmpCal.set(Calendar.DATE, 1);
        // move forward in time for the days this month
        for (int i = dayInWeek; i < dayInWeek + lastDayOfMonth; i++) {
            m_dayButtons[i].setCalendar((Calendar)tmpCal.clone());
            m_dayButtons[i].setBold(true);
            checkSelected(i);
            tmpCal.add(Calendar.DATE, 1);
        }
        // for the days left over
        for (int i = dayInWeek + lastDayOfMonth; i < m_dayButtons.length; i++) {

            m_dayButtons[i].setCalendar((Calendar)tmpCal.clone());
            m_dayButtons[i].setBold(false);
            checkSelected(i);
            tmpCal.add(Calendar.DATE, 1);
        }
    }

    private void checkSelected(int index) {
        DayButton button = m_dayButtons[index];
        if ((button.getCalendar().get(Calendar.YEAR) == getSelDate().get(Calendar.YEAR))
                && (button.getCalendar().get(Calendar.MONTH) == getSelDate().get(Calendar.MONTH))
                && (button.getCalendar().get(Calendar.DATE) == getSelDate().get(Calendar.DATE))) {
            button.setIsSelected(true);
            m_selectedIndex = index;
        }
        else {
            button.setIsSelected(false);
        }
    }

    /**
     * When the user clicks on a DayButton this method is called. It fires off a
     * selection event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            setSelDate(((DayButton)e.getSource()).getCalendar());
            if (m_selectedIndex >= 0) {
                m_dayButtons[m_selectedIndex].setIsSelected(false);
            }
            ((DayButton)e.getSource()).setIsSelected(true);
            for (int i = 0; i < m_dayButtons.length; i++) {
                if (m_dayButtons[i] == (DayButton)e.getSource()) {
                    m_selectedIndex = i;
                    break;
                }
            }
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

    }
}
