/*
 * Holds six editable pattern strings for full and small date, time and date-time formats, and each
 * starts from a matching default constant. The static helpers read the full date, time or
 * date-time pattern from a given settings object and build a new SimpleDateFormat on every call,
 * so callers never share one formatter instance. The small patterns have no helper and are only
 * read through their getters.
 */
package com.talnoro.utils.datetime;

import com.talnoro.utils.FlexibleDateFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateTimeFormatterSettings
{
	public static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";

	public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss.SSS";

	// used get SimpleDateFormatter based on the item specified by customer.
	public static final DateFormat getDateFormat(DateTimeFormatterSettings settings)
	{
		// A null settings object or null pattern throws NullPointerException, and a malformed
		// pattern throws IllegalArgumentException here, because the setters accept any string
		// without checking it.
		return new SimpleDateFormat(settings.getDateFormat());
	}

	public static final DateFormat getTimeFormat(DateTimeFormatterSettings settings)
	{
		return new SimpleDateFormat(settings.getTimeFormat());
	}

	public static final DateFormat getDateTimeFormat(DateTimeFormatterSettings settings)
	{
		return new SimpleDateFormat(settings.getDateTimeFormat());
	}

	/**
	 * Set once at class initialization from the FlexibleDateFormatter instance, so unlike the
	 * other defaults it is not a compile-time constant.
	 */
	public static final String DEFAULT_DATE_TIME_FORMAT = FlexibleDateFormatter.getFormatterInstance().getDefaultDateTimePattern();

	/**
	 * The "_1" variants drop all separators, so a date prints as eight digits and a time as six.
	 */
	public static final String DATE_PATTERN_1 = "yyyyMMdd";
	public static final String TIME_PATTERN_1 = "HHmmss";
	public static final String DATE_TIME_PATTERN_1 = "yyyyMMdd HHmmss";

	public static final String DEFAULT_SMALL_DATE_FORMAT = "MM-dd";

	public static final String DEFAULT_SMALL_DATE_FORMAT_1 = "MMdd";

	public static final String DEFAULT_SMALL_TIME_FORMAT = "HH:mm";

	public static final String DEFAULT_SMALL_TIME_FORMAT_1 = "HHmm";

	public static final String DEFAULT_SMALL_DATETIME_FORMAT = "MM-dd HH:mm";

	public static final String DEFAULT_SMALL_DATETIME_FORMAT_1 = "MMdd HHmm";

	/**
	 * Each new instance starts with the defaults; the setters replace them as given, including
	 * null.
	 */
	private String m_dateFormat = DEFAULT_DATE_FORMAT;

	private String m_timeFormat = DEFAULT_TIME_FORMAT;

	/**
	 * Takes whatever default the FlexibleDateFormatter gave when this class loaded.
	 */
	private String m_dateTimeFormat = DEFAULT_DATE_TIME_FORMAT;

	private String m_smallDateFormat = DEFAULT_SMALL_DATE_FORMAT;

	private String m_smallTimeFormat = DEFAULT_SMALL_TIME_FORMAT;

	private String m_smallDateTimeFormat = DEFAULT_SMALL_DATETIME_FORMAT;

	public String getDateFormat()
	{
		return m_dateFormat;
	}

	public void setDateFormat(String dateFormat)
	{
		m_dateFormat = dateFormat;
	}

	public String getDateTimeFormat()
	{
		return m_dateTimeFormat;
	}

	public void setDateTimeFormat(String dateTimeFormat)
	{
		m_dateTimeFormat = dateTimeFormat;
	}

	public String getTimeFormat()
	{
		return m_timeFormat;
	}

	public void setTimeFormat(String timeFormat)
	{
		m_timeFormat = timeFormat;
	}

	public String getSmallDateFormat()
	{
		return m_smallDateFormat;
	}

	public void setSmallDateFormat(String smallDateFormat)
	{
		m_smallDateFormat = smallDateFormat;
	}

	public String getSmallTimeFormat()
	{
		return m_smallTimeFormat;
	}

	public void setSmallTimeFormat(String smallTimeFormat)
	{
		m_smallTimeFormat = smallTimeFormat;
	}

	public String getSmallDateTimeFormat()
	{
		return m_smallDateTimeFormat;
	}

	public void setSmallDateTimeFormat(String smallDateTimeFormat)
	{
		m_smallDateTimeFormat = smallDateTimeFormat;
	}

}
