package com.talnoro.utils.genericGUI.DateTimeChooser;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * This class is used to indicate what a day button represents. The button
 * shows whether it is selected, today, or part of the displayed month.
 */

public class DayButton extends JButton {
    private static final Color TODAY_COLOUR = new Color(133, 218, 234);

    private static final Color SELECTED_COLOUR = new Color(250, 114, 93);

    private Calendar m_calendar;
    private boolean m_isSelected = false;
    private boolean m_isToday = false;
    private boolean m_isBold = true;

    /**
     * Creates an unselected day button with no calendar set.
     */
    public DayButton() {
        setupButton();
    }

    /**
     * Configures the button. Sets an empty border and removes focus painting
     * and content area painting.
     */
    protected void setupButton() {
        setBorder(BorderFactory.createEmptyBorder());
        setFocusPainted(false);
        setContentAreaFilled(false);
        setOpaque(true);
    }

    /**
     * Return the Calendar for this button
     * 
     * @return Calendar
     */
    public Calendar getCalendar() {
        return m_calendar;
    }

    /**
     * Set the Calendar Object for the button. Update the text of the button to
     * represent this day
     * 
     * @param calendar
     *            what day is this button displaying
     */
    public void setCalendar(Calendar calendar) {
        m_calendar = calendar;
        setText(String.valueOf(calendar.get(Calendar.DATE)));
        if ((getCalendar().get(Calendar.YEAR) == DatePanel.TODAY_CALENDAR
                .get(Calendar.YEAR))
                && (getCalendar().get(Calendar.DATE) == DatePanel.TODAY_CALENDAR
                        .get(Calendar.DATE))
                && (getCalendar().get(Calendar.MONTH) == DatePanel.TODAY_CALENDAR
                        .get(Calendar.MONTH))) {
            setToday(true);
        }
        else {
            setToday(false);
        }
    }

    /**
     * has this button been clicked on and selected
     * 
     * @return true if the button has been selected i.e been clicked t oggled
     */
    public boolean getIsSelected() {
        return m_isSelected;
    }

    /**
     * Set the selected state of this button.
     * 
     * @param isSelected
     *            the selected state of the button
     */
    public void setIsSelected(boolean isSelected) {
        this.m_isSelected = isSelected;
        X_updateDisplay();
    }

    /**
     * Update the display colors based on the available data
     */
    private void X_updateDisplay() {
        if (getIsSelected()) {
            setBackground(SELECTED_COLOUR);
        }
        else {
            if (isToday()) {
                setBackground(TODAY_COLOUR);
            }
            else {
                setBackground(null);
            }
        }
        if (isBold()) {
            setForeground(Color.BLACK);
        }
        else {
            setForeground(Color.GRAY);
        }
    }

    /**
     * @return Returns the isBold.
     */
    public boolean isBold() {
        return m_isBold;
    }

    /**
     * @param p_isBold
     *            The isBold to set.
     */
    public void setBold(boolean p_isBold) {
        this.m_isBold = p_isBold;
        X_updateDisplay();
    }

    /**
     * @return Returns the isToday.
     */
    public boolean isToday() {
        return m_isToday;
    }

    /**
     * @param p_isToday
     *            The isToday to set.
     */
    public void setToday(boolean p_isToday) {
        this.m_isToday = p_isToday;
        X_updateDisplay();
    }
}
