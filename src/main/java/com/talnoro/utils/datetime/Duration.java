package com.talnoro.utils.datetime;

/**
 * A simple duration made up of years, months, weeks, days, hours, minutes,
 * seconds and milliseconds, with a separate sign flag.
 */

public class Duration
{
  private boolean m_isPositive = true;
  private int m_year = 0;
  private int m_month = 0;
  private int m_day = 0;
  private int m_week = 0;
  private int m_hour = 0;
  private int m_minute = 0;
  private int m_second = 0;
  private int m_milliSec = 0;

  public Duration()
  {
  }
  
  /**
   * Constructor sets the duration based off a long value.
   * @param duration
   */
  public Duration(long duration)
  {
    this();
    setDurationFromLong(duration);
  }
  
  /**
   * Returns the day value
   * @return
   */
  public int getDay()
  {
    return m_day;
  }
  /**
   * Sets the Day value.
   * @param day
   */
  public void setDay(int day)
  {
    this.m_day = day;
  }
  /**
   * Returns the Hour value
   * @return
   */
  public int getHour()
  {
    return m_hour;
  }
  /**
   * Sets the Hour value
   * @param hour
   */
  public void setHour(int hour)
  {
    this.m_hour = hour;
  }
  /**
   * Returns the minute value.
   * @return
   */
  public int getMinute()
  {
    return m_minute;
  }
  /**
   * Sets the minute value
   * @param minute
   */
  public void setMinute(int minute)
  {
    this.m_minute = minute;
  }
  /**
   * Returns the Month value.
   * @return
   */
  public int getMonth()
  {
    return m_month;
  }
  /**
   * Sets the Month value.
   * @param month
   */
  public void setMonth(int month)
  {
    this.m_month = month;
  }
  /**
   * Returns the Second value
   * @return
   */
  public int getSecond()
  {
    return m_second;
  }
  /**
   * Sets the Second value.
   * @param second
   */
  public void setSecond(int second)
  {
    this.m_second = second;
  }
  /**
   * Returns the Week value.
   * @return
   */
  public int getWeek()
  {
    return m_week;
  }
  /**
   * Sets the Week value.
   * @param week
   */
  public void setWeek(int week)
  {
    this.m_week = week;
  }
  /**
   * Returns the Year value.
   * @return
   */
  public int getYear()
  {
    return m_year;
  }
  /**
   * Sets the Year value.
   * @param year
   */
  public void setYear(int year)
  {
    this.m_year = year;
  }
  /**
   * Returns the milliSecond value.
   * @return
   */
  public int getMilliSec()
  {
    return m_milliSec;
  }
  /**
   * Sets the milliSecond value.
   * @param milliSec
   */
  public void setMilliSec(int milliSec)
  {
    this.m_milliSec = milliSec;
  }
  /**
   * Returns the isPositive value.
   * @return
   */
  public boolean isPositive()
  {
    return m_isPositive;
  }
  /**
   * Sets the isPositive Value.
   * @param isPositive
   */
  public void setPositive(boolean isPositive)
  {
    this.m_isPositive = isPositive;
  }
  
  /**
   * Calculates and sets the various time values from a single milliSecs value.
   * The individual values are stored unsigned; the sign is kept in the positive flag.
   * @param duration
   */
  public void setDurationFromLong(long duration)
  {
    long current = duration;
    setPositive(current >= 0);
    if (current < 0)
    {
      current = current * -1;
    }
    
    int milliSecs = (int) (current % 1000);
    setMilliSec(milliSecs);
    current /= 1000;
    
    if (current < 1) return;
    
    int secs = (int) (current % 60);
    setSecond(secs);
    current /= 60;
    
    if (current < 1) return;
    
    int mins = (int) (current % 60);
    setMinute(mins);
    current /= 60;
    
    if (current < 1) return;
    
    int hours = (int) (current % 24);
    setHour(hours);
    current /= 24;
    
    if (current < 1) return;
    
    int years = (int) (current / 365); // years are counted as 365 days
    current %= 365;
    
    int days = (int) (current % 28); // months are counted as 28 days
    setDay(days);
    current /= 28;
    
    int months = (int) (current);
    setMonth(months);
    
    if (years < 1) return;
    
    setYear(years);
  }
  
  /**
   * Returns the milliSec value of the seconds passed in.
   * @param secs
   * @return
   */
  public long getMSFromSeconds(long secs)
  {
    return secs * 1000;
  }
  
  /**
   * Returns the milliSec value of the minutes passed in.
   * @param mins
   * @return
   */
  public long getMSFromMinutes(long mins)
  {
    return getMSFromSeconds(mins * 60);
  }
  
  /**
   * Returns the milliSec value of the hours that were passed in.
   * @param hours
   * @return
   */
  public long getMSFromHours(long hours)
  {
    return getMSFromMinutes(hours * 60);
  }
  
  /**
   * Returns the millisecs value of the days that were passed in.
   * @param days
   * @return
   */
  public long getMSFromDays(long days)
  {
    return getMSFromHours(days * 24);
  }
  
  /**
   * Returns the milliSec value of the weeks passed in.
   * @param weeks
   * @return
   */
  public long getMSFromWeeks(long weeks)
  {
    return getMSFromDays(weeks * 7);
  }
  
  /**
   * Returns the millisec value of the months passed in.
   * Months are 28 days long
   * @param months
   * @return
   */
  public long getMSFromMonths(long months)
  {
    return getMSFromDays(months * 28);
  }
  
  /**
   * returns the millisec value of the years passed in.
   * There are 365 days in a year.
   * @param years
   * @return
   */
  public long getMSFromYears(long years)
  {
    return getMSFromDays(years * 365);
  }
  
  /**
   * Returns getting the long value of the entire time stored in the class.
   * @return
   */
  public long getLongValue()
  {
    long total = 0;
    total += getMilliSec();
    total += getMSFromSeconds(getSecond());
    total += getMSFromMinutes(getMinute());
    total += getMSFromHours(getHour());
    total += getMSFromDays(getDay());
    total += getMSFromWeeks(getWeek());
    total += getMSFromMonths(getMonth());
    total += getMSFromYears(getYear());
    
    if (!isPositive())
      total *= -1;
    
    return total;
  }
  
  /**
   * Overridden to Show all times in the form
   *   "P %dY %dM %dD T %dH %dM %d.%dS" for
   *   Year, Month, Day, Hour, Minute, Second, mSec
   */
  @Override
  public String toString()
  {
    String reply = "";
    if (!isPositive())
      reply = "-";
    return reply + "P " + getYear() + "Y " + getMonth() + "M " +
           getDay() + "D " + "T " + getHour() + "H " + getMinute() +
            "M " + getSecond() + "." + getMilliSec() + "S";
  }
}
