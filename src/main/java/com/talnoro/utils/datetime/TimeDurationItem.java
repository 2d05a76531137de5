package com.talnoro.utils.datetime;

import java.util.Calendar;

/**
 * Represents a Time duration.
 * This class wraps the time duration in seconds and also
 * a text value of the duration.
 * The toString method outputs the text string of this value
 * making it suitable for populating JComboBoxes
 */
public class TimeDurationItem 
{
	private int m_intVal;
	private String m_txtVal;
	private Calendar m_cal = Calendar.getInstance();
	
	public TimeDurationItem(int val)
	{
		m_intVal = val;
		m_txtVal = formatDuration(val);
	}
	
	public int getTimeDuration()
	{
		return m_intVal;
	}
	
	public String formatDuration(int val)
	{
		m_cal.clear();
		m_cal.add(Calendar.SECOND, val);
		
		String result = "";
		int offset = 0;
		if((offset = m_cal.get(Calendar.DAY_OF_YEAR)) != 1 )
			result += " "+(offset-1)+"d";

		if((offset=m_cal.get(Calendar.HOUR_OF_DAY)) != 0 )
			result += " "+offset+"hrs";

		if((offset=m_cal.get(Calendar.MINUTE)) != 0 )
			result += " "+offset+"mins";

		if((offset=m_cal.get(Calendar.SECOND)) != 0 )
			result += " "+offset+"secs";
		
		if (result.length() != 0)
		{
			result = result.substring(1);
		}
		else
		{
			result = "disabled";
		}
		
		return result;
	}
	
	public String toString()
	{
		return m_txtVal;
	}
}
