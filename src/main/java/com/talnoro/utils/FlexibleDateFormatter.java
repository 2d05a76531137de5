package com.talnoro.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class wraps java.text.DateFormat to enable more flexible date formatting and parsing.
 */
public class FlexibleDateFormatter {
    private final DateFormat[] dateFormats = new DateFormat[]{DateFormat.getDateInstance(), DateFormat.getDateInstance(DateFormat.SHORT),
            DateFormat.getDateInstance(DateFormat.MEDIUM), DateFormat.getDateInstance(DateFormat.LONG), DateFormat.getDateInstance(DateFormat.FULL)};

    private final DateFormat[] dateTimeFormats = new DateFormat[]{DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM),
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM), DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM),
            DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM), DateFormat.getDateTimeInstance(), DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT),
            new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy"), DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT),
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG), DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.FULL),
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG), DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.FULL),
            DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT), DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG),
            DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL), DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT),
            DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG), DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL)};

    private boolean m_isLenient = true;

    private final DateFormat[] timeFormats = new DateFormat[]{DateFormat.getTimeInstance(DateFormat.MEDIUM), DateFormat.getTimeInstance(), DateFormat.getTimeInstance(DateFormat.SHORT),
            DateFormat.getTimeInstance(DateFormat.LONG), DateFormat.getTimeInstance(DateFormat.FULL)};

    public static char MILLISECOND_DELIMITER = '.';
    private static FlexibleDateFormatter s_dateFormatter = new FlexibleDateFormatter();

    // constants used by this class
    private static String STANDARD_DATE_FORMAT = "yyyy/MM/dd";

    private static String DASHED_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    private static String DASHED_DATE_TIME_FORMAT_2 = "dd-MM-yyyy HH:mm:ss.SSS";
    private static String DASHED_DATE_TIME_FORMAT_NO_MILLIS = "yyyy-MM-dd HH:mm:ss";
    private static String DASHED_DATE_TIME_FORMAT_NO_MILLIS_2 = "dd-MM-yyyy HH:mm:ss";
    private static String DASHED_TIME_DATE_FORMAT = "HH:mm:ss.SSS yyyy-MM-dd";
    private static String DASHED_TIME_DATE_FORMAT_2 = "HH:mm:ss.SSS dd-MM-yyyy";
    private static String DASHED_TIME_DATE_FORMAT_NO_MILLIS = "HH:mm:ss yyyy-MM-dd";
    private static String DASHED_TIME_DATE_FORMAT_NO_MILLIS_2 = "HH:mm:ss dd-MM-yyyy";

    private static String[] DASHED_DATE_TIME_FORMATS = new String[] {DASHED_DATE_TIME_FORMAT, DASHED_DATE_TIME_FORMAT_2, DASHED_DATE_TIME_FORMAT_NO_MILLIS_2, DASHED_DATE_TIME_FORMAT_NO_MILLIS, 
            DASHED_TIME_DATE_FORMAT, DASHED_TIME_DATE_FORMAT_2, DASHED_TIME_DATE_FORMAT_NO_MILLIS, DASHED_TIME_DATE_FORMAT_NO_MILLIS_2};
    
    private static SimpleDateFormat STANDARD_DATE_FORMATTER = new SimpleDateFormat(STANDARD_DATE_FORMAT);

    private static String STANDARD_TIME_FORMAT = "HH:mm:ss.SSS";
    private static String STANDARD_TIME_FORMAT_NO_MILLIS = "HH:mm:ss";
    private static SimpleDateFormat STANDARD_TIME_FORMATTER = new SimpleDateFormat(STANDARD_TIME_FORMAT);
    private static SimpleDateFormat STANDARD_TIME_FORMATTER_NO_MILLIS = new SimpleDateFormat(STANDARD_TIME_FORMAT_NO_MILLIS);

    private static String STANDARD_DATE_TIME_FORMAT = STANDARD_DATE_FORMAT + " " + STANDARD_TIME_FORMAT;
    private static String STANDARD_DATE_TIME_FORMAT_NO_MILLIS = STANDARD_DATE_FORMAT + " " + STANDARD_TIME_FORMAT_NO_MILLIS;
    private static SimpleDateFormat STANDARD_DATE_TIME_FORMATTER_NO_MILLIS = new SimpleDateFormat(STANDARD_DATE_TIME_FORMAT_NO_MILLIS);

    private static String STANDARD_TIME_DATE_FORMAT = STANDARD_TIME_FORMAT + " " + STANDARD_DATE_FORMAT;
    private static String STANDARD_TIME_DATE_FORMAT_NO_MILLIS = STANDARD_TIME_FORMAT_NO_MILLIS + " " + STANDARD_DATE_FORMAT;
    private static SimpleDateFormat STANDARD_TIME_DATE_FORMATTER_NO_MILLIS = new SimpleDateFormat(STANDARD_TIME_DATE_FORMAT_NO_MILLIS);

    private static String ISO_8601_DATE_FORMAT_LONG = "yyyy-MM-dd";
    private static String ISO_8601_DATE_FORMAT_SHORT = "yyyyMMdd";
    private static SimpleDateFormat ISO_8601_DATE_FORMATTER_LONG = new SimpleDateFormat(ISO_8601_DATE_FORMAT_LONG);
    private static SimpleDateFormat ISO_8601_DATE_FORMATTER_SHORT = new SimpleDateFormat(ISO_8601_DATE_FORMAT_SHORT);

    private static String ISO_8601_TIME_FORMAT_LONG = "HH:mm:ss.SSS";
    private static String ISO_8601_TIME_FORMAT_SHORT = "HHmmss.SSS";
    private static SimpleDateFormat ISO_8601_TIME_FORMATTER_LONG = new SimpleDateFormat(ISO_8601_TIME_FORMAT_LONG);
    private static SimpleDateFormat ISO_8601_TIME_FORMATTER_SHORT = new SimpleDateFormat(ISO_8601_TIME_FORMAT_SHORT);

    private static String ISO_8601_TIME_FORMAT_LONG_TZ = "HH:mm:ss.SSSzzzzz";
    private static String ISO_8601_TIME_FORMAT_SHORT_TZ = "HHmmss.SSSzzzzz";
    private static SimpleDateFormat ISO_8601_TIME_FORMATTER_LONG_TZ = new SimpleDateFormat(ISO_8601_TIME_FORMAT_LONG_TZ);
    private static SimpleDateFormat ISO_8601_TIME_FORMATTER_SHORT_TZ = new SimpleDateFormat(ISO_8601_TIME_FORMAT_SHORT_TZ);

    private static String ISO_8601_TIME_FORMAT_LONG_NO_MILLIS = "HH:mm:ss";
    private static String ISO_8601_TIME_FORMAT_SHORT_NO_MILLIS = "HHmmss";
    private static SimpleDateFormat ISO_8601_TIME_FORMATTER_LONG_NO_MILLIS = new SimpleDateFormat(ISO_8601_TIME_FORMAT_LONG_NO_MILLIS);
    private static SimpleDateFormat ISO_8601_TIME_FORMATTER_SHORT_NO_MILLIS = new SimpleDateFormat(ISO_8601_TIME_FORMAT_SHORT_NO_MILLIS);

    private static String ISO_8601_TIME_FORMAT_LONG_NO_MILLIS_TZ = "HH:mm:sszzzzz";
    private static String ISO_8601_TIME_FORMAT_SHORT_NO_MILLIS_TZ = "HHmmsszzzzz";
    private static SimpleDateFormat ISO_8601_TIME_FORMATTER_LONG_NO_MILLIS_TZ = new SimpleDateFormat(ISO_8601_TIME_FORMAT_LONG_NO_MILLIS_TZ);
    private static SimpleDateFormat ISO_8601_TIME_FORMATTER_SHORT_NO_MILLIS_TZ = new SimpleDateFormat(ISO_8601_TIME_FORMAT_SHORT_NO_MILLIS_TZ);

    private static String ISO_8601_DATE_TIME_FORMAT_LONG = ISO_8601_DATE_FORMAT_LONG + "'T'" + ISO_8601_TIME_FORMAT_LONG;
    private static String ISO_8601_DATE_TIME_FORMAT_LONG_NO_MILLIS = ISO_8601_DATE_FORMAT_LONG + "'T'" + ISO_8601_TIME_FORMAT_LONG_NO_MILLIS;
    private static SimpleDateFormat ISO_8601_DATE_TIME_FORMATTER_LONG = new SimpleDateFormat(ISO_8601_DATE_TIME_FORMAT_LONG);
    private static SimpleDateFormat ISO_8601_DATE_TIME_FORMATTER_LONG_NO_MILLIS = new SimpleDateFormat(ISO_8601_DATE_TIME_FORMAT_LONG_NO_MILLIS);

    private static String ISO_8601_DATE_TIME_FORMAT_SHORT = ISO_8601_DATE_FORMAT_SHORT + "'T'" + ISO_8601_TIME_FORMAT_SHORT;
    private static String ISO_8601_DATE_TIME_FORMAT_SHORT_NO_MILLIS = ISO_8601_DATE_FORMAT_SHORT + "'T'" + ISO_8601_TIME_FORMAT_SHORT_NO_MILLIS;
    private static SimpleDateFormat ISO_8601_DATE_TIME_FORMATTER_SHORT = new SimpleDateFormat(ISO_8601_DATE_TIME_FORMAT_SHORT);
    private static SimpleDateFormat ISO_8601_DATE_TIME_FORMATTER_SHORT_NO_MILLIS = new SimpleDateFormat(ISO_8601_DATE_TIME_FORMAT_SHORT_NO_MILLIS);

    private static String ISO_8601_DATE_TIME_FORMAT_LONG_TZ = ISO_8601_DATE_FORMAT_LONG + "'T'" + ISO_8601_TIME_FORMAT_LONG_TZ;
    private static String ISO_8601_DATE_TIME_FORMAT_LONG_NO_MILLIS_TZ = ISO_8601_DATE_FORMAT_LONG + "'T'" + ISO_8601_TIME_FORMAT_LONG_NO_MILLIS_TZ;
    private static SimpleDateFormat ISO_8601_DATE_TIME_FORMATTER_LONG_TZ = new SimpleDateFormat(ISO_8601_DATE_TIME_FORMAT_LONG_TZ);
    private static SimpleDateFormat ISO_8601_DATE_TIME_FORMATTER_LONG_NO_MILLIS_TZ = new SimpleDateFormat(ISO_8601_DATE_TIME_FORMAT_LONG_NO_MILLIS_TZ);

    private static String ISO_8601_DATE_TIME_FORMAT_SHORT_TZ = ISO_8601_DATE_FORMAT_SHORT + "'T'" + ISO_8601_TIME_FORMAT_SHORT_TZ;
    private static String ISO_8601_DATE_TIME_FORMAT_SHORT_NO_MILLIS_TZ = ISO_8601_DATE_FORMAT_SHORT + "'T'" + ISO_8601_TIME_FORMAT_SHORT_NO_MILLIS_TZ;
    private static SimpleDateFormat ISO_8601_DATE_TIME_FORMATTER_SHORT_TZ = new SimpleDateFormat(ISO_8601_DATE_TIME_FORMAT_SHORT_TZ);
    private static SimpleDateFormat ISO_8601_DATE_TIME_FORMATTER_SHORT_NO_MILLIS_TZ = new SimpleDateFormat(ISO_8601_DATE_TIME_FORMAT_SHORT_NO_MILLIS_TZ);

    private static Calendar ZERO_CALENDAR = X_setupZeroCalendar();
    private static String ZERO_DATE = "0000/00/00";

    /**
     * Setup the Zero calendar
     * 
     * @return The Zero calendar
     */
    private static Calendar X_setupZeroCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.set(0, 0, 0, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Method to get the default parser date/time pattern
     * 
     * @return The default parser date/time pattern
     */
    public String getDefaultDateTimePattern() {
        return ((SimpleDateFormat) dateTimeFormats[4]).toPattern();
    }

    /**
     * Method to return whether parsers are lenient or not
     * 
     * @return whether parsers are lenient or not
     */
    public boolean isLenient() {
        return m_isLenient;
    }

    /**
     * Parses a date from dateString using this FlexibleDateFormatter's DateFormat.
     * 
     * @param dateString
     *            a String to be parsed into a date.
     * @return A Date parsed from a String.
     * @throws ParseException
     *             if the beginning of the specified string cannot be parsed.
     */
    public Date parseDateString(String dateString) throws ParseException {
        for (int i = 0; i < dateFormats.length; i++) {
            try {
                dateFormats[i].setLenient(isLenient());
                return GHDate.createDate(dateFormats[i].parse(dateString));
            } catch (ParseException e) {
                if (i == (dateFormats.length - 1))
                    throw e;
            }
        }
        return null;
    }

    /**
     * Parses a date/time from dateTimeString using this FlexibleDateFormatter's DateFormat.
     * 
     * @param dateTimeString
     *            a String to be parsed into a date/time.
     * @return A Date parsed from a String.
     * @throws ParseException
     *             if the beginning of the specified string cannot be parsed.
     */
    public Date parseDateTimeString(String dateTimeString) throws ParseException {
        String pattern = "";
        int pos = -1;
        String newS = "";
        SimpleDateFormat sdf = null;

        for (int i = 0; i < dateTimeFormats.length; i++) {
            try {
                try {
                    sdf = (SimpleDateFormat) dateTimeFormats[i].clone();
                    // ensuring the pattern has a milliseconds part if it has a
                    // seconds part
                    pattern = sdf.toPattern();
                    pos = pattern.lastIndexOf("ss");
                    if (pos > 0) {
                        newS = pattern.substring(0, pos + 2);
                        newS += MILLISECOND_DELIMITER;
                        newS += "SSS";
                        newS += pattern.substring(pos + 2);
                        sdf.applyPattern(newS);
                    }

                    // Parse the date
                    sdf.setLenient(isLenient());
                    try {
                        return GHDate.createDateTime(sdf.parse(dateTimeString));
                    } catch (ParseException e) {

                        // If string starts with time, try modifying the
                        // pattern so time appears first
                        try {
                            X_convertTimeFirst(sdf);
                            return GHDate.createDateTime(sdf.parse(dateTimeString));
                        } catch (ParseException e1) {

                            // Try again with original pattern
                            try {
                                sdf.applyPattern(pattern);
                                sdf.setLenient(isLenient());
                                return GHDate.createDateTime(sdf.parse(dateTimeString));
                            } catch (ParseException e2) {

                                // If string starts with time, try modifying the
                                // pattern so time appears first
                                sdf.applyPattern(pattern);
                                sdf.setLenient(isLenient());
                                X_convertTimeFirst(sdf);
                                return GHDate.createDateTime(sdf.parse(dateTimeString));
                            }
                        }
                    }
                } catch (ClassCastException e) {
                    // Try parsing this just as a time
                    try {
                        return GHDate.createDateTime(timeFormats[i].parse(dateTimeString));
                    } catch (ClassCastException e1) {

                        // If string starts with time, try modifying the pattern
                        // so time appears first
                        X_convertTimeFirst(sdf);
                        return GHDate.createDateTime(timeFormats[i].parse(dateTimeString));
                    }
                }
            } catch (ParseException e) {
                if (i == (dateTimeFormats.length - 1)) {
                    break; // ready to try something else
                }
            }
        }
        try {
            // Try just parsing it as a date
            return GHDate.createDateTime(parseDateString(dateTimeString));
        } catch (ParseException pe) {
            // perhaps it has no date, so try parsing it as a time
            return GHDate.createDateTime(parseTimeString(dateTimeString));
        }
    }

    /**
     * Parses a time from timeString using this FlexibleDateFormatter's DateFormat.
     * 
     * @param timeString
     *            a String to be parsed into a date.
     * @return A Date parsed from a String.
     * @throws ParseException
     *             if the beginning of the specified string cannot be parsed.
     */
    public Date parseTimeString(String timeString) throws ParseException {
        SimpleDateFormat sdf = null;
        String pattern = "";
        int pos = -1;
        String newS = "";

        for (int i = 0; i < timeFormats.length; i++) {
            try {
                try {
                    sdf = (SimpleDateFormat) timeFormats[i].clone();
                    // ensuring the pattern has a milliseconds part if it has a
                    // seconds part
                    pattern = sdf.toPattern();
                    pos = pattern.lastIndexOf("ss");
                    if (pos > 0) {
                        newS = pattern.substring(0, pos + 2);
                        newS += MILLISECOND_DELIMITER;
                        newS += "SSS";
                        newS += pattern.substring(pos + 2);
                        sdf.applyPattern(newS);
                    }

                    // return the time
                    sdf.setLenient(isLenient());
                    try {
                        return GHDate.createTime(sdf.parse(timeString));
                    } catch (ParseException e) {

                        // Try again with original pattern
                        sdf.applyPattern(pattern);
                        sdf.setLenient(isLenient());
                        return GHDate.createTime(sdf.parse(timeString));
                    }
                } catch (ClassCastException e) {
                    timeFormats[i].setLenient(isLenient());
                    return GHDate.createTime(timeFormats[i].parse(timeString));
                }
            } catch (ParseException pe) {
                if (i == (timeFormats.length - 1)) {
                    throw pe;
                }
            }
        }
        // If we get here, just return null
        return null;
    }

    /**
     * Method to indicate whether parsers are lenient or not
     * 
     * @param lenient
     *            indicates whether parsers are lenient or not
     */
    public void setLenient(boolean lenient) {
        m_isLenient = lenient;
    }

    // static methods
    /**
     * Method to format a Date using the set Date DateFormat pattern
     * 
     * @param date
     *            The date to format
     * @return A string of the date
     */
    public synchronized static String formatDateDefault(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /**
     * Method to format a Date Time using the set Date Time DateFormat pattern
     * 
     * @param dateTime
     *            The date to format
     * @return A string of the date time
     */
    public synchronized static String formatDateTimeDefault(Date dateTime) {
        if (dateTime.getTime() % 1000 != 0) {
            // Check if millis differentiate dates
            DateFormat form = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
            SimpleDateFormat sdf;
            try {
                sdf = (SimpleDateFormat) form;
                String pattern = sdf.toPattern();
                int pos = pattern.lastIndexOf("ss");
                if (pos > 0) {
                    String newS = pattern.substring(0, pos + 2);
                    newS += MILLISECOND_DELIMITER;
                    newS += "SSS";
                    newS += pattern.substring(pos + 2);
                    sdf.applyPattern(newS);
                }

                X_convertTimeFirst(sdf);
                return sdf.format(dateTime);
            } catch (ClassCastException ex) {
            }
        }

        // use default date time format
        DateFormat form = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        SimpleDateFormat sdf;
        try {
            sdf = (SimpleDateFormat) form;
            X_convertTimeFirst(sdf);
            return sdf.format(dateTime);
        } catch (ClassCastException ce) {
            return form.format(dateTime);
        }
    }

    /**
     * Method to roughly convert a date/time format pattern to have time appear first, and date second
     * 
     * @param sdf
     *            The SimpleDateFormat to change
     */
    private static void X_convertTimeFirst(SimpleDateFormat sdf) {
        String pattern = sdf.toPattern();
        int hPos = findIndexInDate(pattern, 'H');
        int aPos = -1, timeStart = -1, timeEnd = -1;
        int endCount = 2; // length of the last field of the time part
        if (hPos < 0) {
            // Try again with 12-hour time
            hPos = findIndexInDate(pattern, 'h');
            aPos = findIndexInDate(pattern, 'a');
        }
        int minPos = findIndexInDate(pattern, 'm');
        int sPos = findIndexInDate(pattern, 's');
        int msPos = findIndexInDate(pattern, 'S');

        // find the end of the time part
        if (hPos >= 0) {
            timeStart = hPos;
            // if we see 'a' in there, it ends there
            if (aPos >= 0) {
                timeEnd = aPos;
                if (aPos == pattern.length() - 1 || pattern.charAt(aPos + 1) != 'a')
                    endCount = 1;
            } else if (msPos >= 0) {
                timeEnd = msPos;
                endCount = 3;
            } else if (sPos >= 0) {
                if (sPos == pattern.length() - 1 || pattern.charAt(sPos + 1) != 's')
                    endCount = 1;
                timeEnd = sPos;
            } else if (minPos >= 0) {
                timeEnd = minPos;
                if (minPos == pattern.length() - 1 || pattern.charAt(minPos + 1) != 'm')
                    endCount = 1;
            }
        }
        if (timeEnd >= 0 && timeStart > 0) {
            // time does not appear at the start of the pattern
            if (timeStart > timeEnd) {
                // time fields appear in reverse order
                int tmp = timeEnd;
                timeEnd = Math.max(timeStart, Math.max(minPos, Math.max(sPos, msPos)));
                timeStart = tmp;
                endCount = 1;
                while (timeEnd + endCount < pattern.length() && pattern.charAt(timeEnd + endCount) == pattern.charAt(timeEnd))
                    endCount++;
            }

            timeEnd += endCount;
            int dateEnd = timeStart - 1;
            while (dateEnd > 0 && (pattern.charAt(dateEnd - 1) == ',' || Character.isSpaceChar(pattern.charAt(dateEnd - 1))))
                dateEnd--;
            String newS = pattern.substring(timeStart, timeEnd) + " " + pattern.substring(0, dateEnd) + pattern.substring(timeEnd);
            try {
                // apply the transformed pattern
                sdf.applyPattern(newS.trim());
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Method to find a char in the date, having skipped over single-quoted blocks.
     * 
     * @param dateS
     *            The date string
     * @param ch
     *            The character to search for
     * @return The index of the char
     */
    private static int findIndexInDate(String dateS, char ch) {
        // return the index of the next char in the unquoted date part of the string
        boolean inSingleQuoteBlock = false;
        for (int i = 0; i < dateS.length(); i++) {
            if (dateS.charAt(i) == '\'') {
                // toggle whether we are inside a quoted block
                if (inSingleQuoteBlock) {
                    inSingleQuoteBlock = false;
                } else {
                    inSingleQuoteBlock = true;
                }
            }
            if (!inSingleQuoteBlock && dateS.charAt(i) == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * method to format a Date as a String using the Standard Time Date format
     * 
     * @param date
     *            The date to format
     * @return A string of the date
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(STANDARD_TIME_DATE_FORMAT).format(date);
    }

    /**
     * method to format a Date as a String using the Standard Date format
     * 
     * @param date
     *            The date to format
     * @return A string of the date
     */
    public synchronized static String formatDate(Date date) {
        // checking for Zero date
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // zero date if day, month and year match the zero calendar
        if (cal.get(Calendar.YEAR) == ZERO_CALENDAR.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == ZERO_CALENDAR.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) == ZERO_CALENDAR.get(Calendar.DAY_OF_MONTH)) {
            return ZERO_DATE;
        }
        return STANDARD_DATE_FORMATTER.format(date);
    }

    /**
     * method to format a Date as a String using the set Time DateFormat pattern
     * 
     * @param time
     *            The date to format
     * @return A string of the date
     */
    public synchronized static String formatTimeDefault(Date time) {
        if (time.getTime() % 1000 != 0) {
            DateFormat form = DateFormat.getTimeInstance();
            SimpleDateFormat sdf;
            try {
                sdf = (SimpleDateFormat) form;
                String pattern = sdf.toPattern();
                int pos = pattern.lastIndexOf("ss");
                if (pos > 0) {
                    String newS = pattern.substring(0, pos + 2);
                    newS += MILLISECOND_DELIMITER;
                    newS += "SSS";
                    newS += pattern.substring(pos + 2);
                    sdf.applyPattern(newS);
                }
                return sdf.format(time);
            } catch (ClassCastException ce) {
            }
        }

        return DateFormat.getTimeInstance().format(time);
    }

    /**
     * method to format a Date as a String using the Standard Time format
     * 
     * @param date
     *            The date to format
     * @return A string of the time
     */
    public synchronized static String formatTime(Date date) {
        return STANDARD_TIME_FORMATTER.format(date);
    }

    /**
     * Method to get an instance of the FlexibleDateFormatter
     * 
     * @return An instance of this FlexibleDateFormatter
     */
    public static FlexibleDateFormatter getFormatterInstance() {
        // setting default parsing to strict
        s_dateFormatter.setLenient(false);
        return s_dateFormatter;
    }

    // Static Parsing methods

    /**
     * Static method to parse a string representing a date in the Standard Format.
     * 
     * @param text
     *            The Text to parse
     * @param tryLocalFormat
     *            Indicates whether to try other formats or not
     * @return The parsed date
     * @throws ParseException
     *             If the date cannot be parsed
     */
    public synchronized static Date parseStandardToDate(String text, boolean tryLocalFormat) throws ParseException {
        try {
            STANDARD_DATE_FORMATTER.setLenient(false);
            return GHDate.createDateTime(STANDARD_DATE_FORMATTER.parse(text));
        } catch (ParseException exp) {
            if (tryLocalFormat) {
                // Try ISO8601 format
                try {
                    return parseISO8601ToDate(text);
                } catch (ParseException pe) {
                    // now try generic format
                    try {
                        return getFormatterInstance().parseDateString(text);
                    } catch (ParseException je) {
                        // try dateTime
                        return parseStandardToDateTime(text, tryLocalFormat);
                    }
                }
            } else {
                throw exp;
            }
        }
    }

    /**
     * method to parse a string into a date using the ISO 8601 standard
     * 
     * @param text
     *            The text to parse
     * @return The parsed date
     * @throws ParseException
     *             If the text cannot be parsed
     */
    public synchronized static Date parseISO8601ToDate(String text) throws ParseException {
        try {
            ISO_8601_DATE_FORMATTER_LONG.setLenient(false);
            return GHDate.createDateTime(ISO_8601_DATE_FORMATTER_LONG.parse(text));
        } catch (ParseException pe) {
            ISO_8601_DATE_FORMATTER_SHORT.setLenient(false);
            return GHDate.createDateTime(ISO_8601_DATE_FORMATTER_SHORT.parse(text));
        }
    }

    protected static String addGMTToISO8601Date(String text) {
        // insert GMT before a time zone offset
        if (text != null) {
            int tPos = text.indexOf("T");
            if (tPos < 0) {
                tPos = 0;
            }
            int zoneIndex = text.indexOf("-", tPos);
            if (zoneIndex < 0) {
                zoneIndex = text.indexOf("+", tPos);
            }
            if (zoneIndex >= 0) {
                text = text.substring(0, zoneIndex) + "GMT" + text.substring(zoneIndex);
            }
        }
        return text;
    }

    /**
     * method to parse a string into a dateTime using the Standard format
     * 
     * @param text
     *            The text to parse
     * @param tryLocalFormat
     *            Indicates whether to try another format if the standard one doesn't work
     * @return The parsed date
     * @throws ParseException
     *             If the text cannot be parsed
     */
    public synchronized static Date parseStandardToDateTime(String text, boolean tryLocalFormat) throws ParseException {
        // First try a slightly opposite format, namely have time first
        Date date;
        try {
            SimpleDateFormat format2 = new SimpleDateFormat(STANDARD_TIME_DATE_FORMAT);
            format2.setLenient(false);
            return GHDate.createDateTime(format2.parse(text));
        } catch (ParseException pe2) {
            // now continue with the standard date first format
            try {
                SimpleDateFormat format = new SimpleDateFormat(STANDARD_DATE_TIME_FORMAT);
                format.setLenient(false);
                return GHDate.createDateTime(format.parse(text));
            } catch (ParseException pe) {
                try {
                    STANDARD_TIME_DATE_FORMATTER_NO_MILLIS.setLenient(false);
                    date = STANDARD_TIME_DATE_FORMATTER_NO_MILLIS.parse(text);
                    date = GHDate.createDateTime(date);
                    return date;
                } catch (ParseException epe) {
                    try {
                        STANDARD_DATE_TIME_FORMATTER_NO_MILLIS.setLenient(false);
                        date = STANDARD_DATE_TIME_FORMATTER_NO_MILLIS.parse(text);
                        date = GHDate.createDateTime(date);
                        return date;
                    } catch (ParseException epe2) {
                        try {
                            return X_parseDashedDateTime(text);
                        } catch (ParseException e) {
                            // now try the standard date only
                            try {
                                STANDARD_DATE_FORMATTER.setLenient(false);
                                date = STANDARD_DATE_FORMATTER.parse(text);
                                date = GHDate.createDateTime(date);
                                return date;
                            } catch (ParseException exp) {
                                if (tryLocalFormat) {
                                    // Maybe ISO8601 or local format may work
                                    try {
                                        return parseISO8601ToDateTime(text);
                                    } catch (ParseException dup) {
                                        return getFormatterInstance().parseDateTimeString(text);
                                    }
                                } else {
                                    throw exp;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * method to parse a string into a time using the Standard format
     * 
     * @param text
     *            The text to parse
     * @param tryLocalFormat
     *            Indicates whether to try another format if the standard one doesn't work
     * @return The parsed time
     * @throws ParseException
     *             If the text cannot be parsed
     */
    public synchronized static Date parseStandardToTime(String text, boolean tryLocalFormat) throws ParseException {
        // First try Standard format
        try {
            STANDARD_TIME_FORMATTER.setLenient(false);
            return GHDate.createDateTime(STANDARD_TIME_FORMATTER.parse(text));
        } catch (ParseException pe) {
            try {
                STANDARD_TIME_FORMATTER_NO_MILLIS.setLenient(false);
                return GHDate.createDateTime(STANDARD_TIME_FORMATTER_NO_MILLIS.parse(text));
            } catch (ParseException pe2) {
                // now try ISO8601 parsers
                if (tryLocalFormat) {
                    // Maybe Local format may work
                    try {
                        return parseISO8601ToTime(text);
                    } catch (ParseException e) {
                        try {
                            return getFormatterInstance().parseTimeString(text);
                        } catch (ParseException dup) {
                            return parseStandardToDateTime(text, tryLocalFormat);
                        }
                    }
                } else {
                    throw pe2;
                }
            }
        }
    }

    /**
     * method to parse a string into a time using the ISO 8601 standard
     * 
     * @param text
     *            The text to parse
     * @return The parsed date
     * @throws ParseException
     *             If the text cannot be parsed
     */
    public synchronized static Date parseISO8601ToTime(String text) throws ParseException {
        // insert GMT before a time zone offset
        text = addGMTToISO8601Date(text);

        Date date;
        // Next try the ISO8601 longs and shorts
        try {
            ISO_8601_TIME_FORMATTER_LONG_TZ.setLenient(false);
            return GHDate.createDateTime(ISO_8601_TIME_FORMATTER_LONG_TZ.parse(text));
        } catch (ParseException e) {
            try {
                ISO_8601_TIME_FORMATTER_LONG_NO_MILLIS_TZ.setLenient(false);
                return GHDate.createDateTime(ISO_8601_TIME_FORMATTER_LONG_NO_MILLIS_TZ.parse(text));
            } catch (ParseException e2) {

                // If there is an offset in the date text, we only want to try the formats containing that offset
                boolean containsTz = containsISO8601TimeZone(text);
                if (!containsTz) {
                    try {
                        ISO_8601_TIME_FORMATTER_LONG.setLenient(false);
                        date = ISO_8601_TIME_FORMATTER_LONG.parse(text);
                        date = GHDate.createDateTime(date);
                        return date;
                    } catch (ParseException e3) {
                        try {
                            ISO_8601_TIME_FORMATTER_LONG_NO_MILLIS.setLenient(false);
                            date = ISO_8601_TIME_FORMATTER_LONG_NO_MILLIS.parse(text);
                            date = GHDate.createDateTime(date);
                            return date;
                        } catch (ParseException e4) {
                        }
                    }
                }
                
                // Next try the short formats with a time zone
                try {
                    ISO_8601_TIME_FORMATTER_SHORT_TZ.setLenient(false);
                    return GHDate.createDateTime(ISO_8601_TIME_FORMATTER_SHORT_TZ.parse(text));
                } catch (ParseException e3) {
                    try {
                        ISO_8601_TIME_FORMATTER_SHORT_NO_MILLIS_TZ.setLenient(false);
                        return GHDate.createDateTime(ISO_8601_TIME_FORMATTER_SHORT_NO_MILLIS_TZ.parse(text));
                    } catch (ParseException e4) {
                        
                     // Finally, try the 'without' formats if the text cannot contain a timezone
                        if (!containsTz) {
                            try {
                                ISO_8601_TIME_FORMATTER_SHORT.setLenient(false);
                                return GHDate.createDateTime(ISO_8601_TIME_FORMATTER_SHORT.parse(text));
                            } catch (ParseException e5) {
                                ISO_8601_TIME_FORMATTER_SHORT_NO_MILLIS.setLenient(false);
                                return GHDate.createDateTime(ISO_8601_TIME_FORMATTER_SHORT_NO_MILLIS.parse(text));                                
                            }
                        } else {
                            throw new ParseException("", 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * method to parse a string into a date/time using the ISO 8601 standard
     * 
     * @param text
     *            The text to parse
     * @return The parsed date
     * @throws ParseException
     *             If the text cannot be parsed
     */
    public synchronized static Date parseISO8601ToDateTime(String text) throws ParseException {
        // insert GMT before a time zone offset
        text = addGMTToISO8601Date(text);

        // Next try the ISO8601 longs and shorts
        try {
            ISO_8601_DATE_TIME_FORMATTER_LONG_TZ.setLenient(false);
            return GHDate.createDateTime(ISO_8601_DATE_TIME_FORMATTER_LONG_TZ.parse(text));
        } catch (ParseException pe) {
            try {
                ISO_8601_DATE_TIME_FORMATTER_SHORT_TZ.setLenient(false);
                return GHDate.createDateTime(ISO_8601_DATE_TIME_FORMATTER_SHORT_TZ.parse(text));
            } catch (ParseException pe2) {
                try {
                    ISO_8601_DATE_TIME_FORMATTER_LONG_NO_MILLIS_TZ.setLenient(false);
                    return GHDate.createDateTime(ISO_8601_DATE_TIME_FORMATTER_LONG_NO_MILLIS_TZ.parse(text));
                } catch (ParseException pe3) {
                    try {
                        ISO_8601_DATE_TIME_FORMATTER_SHORT_NO_MILLIS_TZ.setLenient(false);
                        return GHDate.createDateTime(ISO_8601_DATE_TIME_FORMATTER_SHORT_NO_MILLIS_TZ.parse(text));
                    } catch (ParseException pe4) {
                        if (!containsISO8601TimeZone(text)) {
                            try {
                                ISO_8601_DATE_TIME_FORMATTER_LONG.setLenient(false);
                                return GHDate.createDateTime(ISO_8601_DATE_TIME_FORMATTER_LONG.parse(text));
                            } catch (ParseException exp) {
                                try {
                                    ISO_8601_DATE_TIME_FORMATTER_SHORT.setLenient(false);
                                    return GHDate.createDateTime(ISO_8601_DATE_TIME_FORMATTER_SHORT.parse(text));
                                } catch (ParseException exp2) {
                                    try {
                                        ISO_8601_DATE_TIME_FORMATTER_LONG_NO_MILLIS.setLenient(false);
                                        return GHDate.createDateTime(ISO_8601_DATE_TIME_FORMATTER_LONG_NO_MILLIS.parse(text));
                                    } catch (ParseException exp3) {
                                        ISO_8601_DATE_TIME_FORMATTER_SHORT_NO_MILLIS.setLenient(false);
                                        return GHDate.createDateTime(ISO_8601_DATE_TIME_FORMATTER_SHORT_NO_MILLIS.parse(text));
                                    }
                                }
                            }
                        } else {
                            throw new ParseException("", 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * quick check if a time zone offset lie at the end of text for an ISO8601 date/time or time for its format
     * 
     * @param text the timestamp text
     * @return true if there seems to be a time zone offset at the end of the timestamp
     */
    public static boolean containsISO8601TimeZone(String text) {
        int index = text.lastIndexOf("+");
        if (index < 0) {
            index = text.lastIndexOf("-");
        }
        if (index >= 0 && index < text.length() - 3 && text.charAt(index + 3) == ':') {
            return true;
        }
        return false;
    }
    
    /**
     * Method to convert a date into a ISO8601 complient string
     * 
     * @param date
     *            The Date
     * @param longFormat
     *            Indicates whether the short or long format is required
     * @return A string of the date formatted using the ISO8601 standrd
     */
    public static synchronized String formatISO8601DateTime(Date date, boolean longFormat) {
        if (longFormat) {
            return ISO_8601_DATE_TIME_FORMATTER_LONG.format(date);
        } else {
            return ISO_8601_DATE_TIME_FORMATTER_SHORT.format(date);
        }
    }

    /**
     * Method to convert a date into a ISO8601 complient string
     * 
     * @param date
     *            The Date
     * @param longFormat
     *            Indicates whether the short or long format is required
     * @return A string of the date formatted using the ISO8601 standrd
     */
    public static synchronized String formatISO8601Date(Date date, boolean longFormat) {
        if (longFormat) {
            return ISO_8601_DATE_FORMATTER_LONG.format(date);
        } else {
            return ISO_8601_DATE_FORMATTER_SHORT.format(date);
        }
    }

    /**
     * Method to convert a time into a ISO8601 complient string
     * 
     * @param date
     *            The Date
     * @param longFormat
     *            Indicates whether the short or long format is required
     * @return A string of the date formatted using the ISO8601 standrd
     */
    public static synchronized String formatISO8601Time(Date date, boolean longFormat) {
        if (longFormat) {
            return ISO_8601_TIME_FORMATTER_LONG.format(date);
        } else {
            return ISO_8601_TIME_FORMATTER_SHORT.format(date);
        }
    }

    private static Date X_parseDashedDateTime(String dateTime) throws ParseException {
        ParseException ex = null;
        for (int i = 0; i < DASHED_DATE_TIME_FORMATS.length; i++) {
            SimpleDateFormat format = new SimpleDateFormat(DASHED_DATE_TIME_FORMATS[i]);
            format.setLenient(false);
            try {
                return GHDate.createDateTime(format.parse(dateTime));
            } catch (ParseException pe) {
                ex = pe;
            }
        }
        throw ex;
    }
}
