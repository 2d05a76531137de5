package com.talnoro.utils.datetime;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.stringparser.StringParser;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;

/**
 * The ISO8601DurationParser provides the capability of translating an ISO8601 formatted string
 * into a Duration object and vice-versa.
 * <p>
 * Note: This is in addition to any formatting provided using ISO 8601 formatted TimeFormats.
 * It does not support any combinations of duration and date/time formatting.
 * <p>
 * For more information about the ISO8601 Duration format, please refer to 
 * http://www.w3.org/TR/xmlschema-2/#duration.
 */

public class ISO8601DurationParser
{
  
  /**
   * Given a duration, returns a formatted duration string based off the http://www.w3.org/TR/xmlschema-2/#duration format 
   * @param duration
   * @return
   */
  public String getFormattedDuration(Duration duration)
  {
    StringBuffer buffer = new StringBuffer();
    
    if (!duration.isPositive())
    {
      buffer.append("-");
    }
    buffer.append("P");
    
    buffer.append(duration.getYear() + "Y");
    buffer.append(duration.getMonth() + "M");
    buffer.append(duration.getWeek() * 7 + duration.getDay() + "D");
   
    buffer.append("T");
    
    buffer.append(duration.getHour() + "H");
    buffer.append(duration.getMinute() + "M");
    buffer.append(duration.getSecond());
    buffer.append(".");
    buffer.append(String.format("%03dS", duration.getMilliSec()));
    
    return buffer.toString();
  }
  
  /**
   * For a given ISO8601Format duration string, returns the Duration value
   * or a Parse Exception if it is unable to do so.
   * @param ISO8601FormattedString
   * @return Duration
   * @throws ParseException
   */
  public Duration getDuration(String ISO8601FormattedString) throws ParseException
  {
    if (ISO8601FormattedString == null || ISO8601FormattedString.length() == 0)
    {
      throw new ParseException(GHMessages.ISO8601DurationParser_iso8601DurationFormatException1, -1);
    }
    
    Duration duration = new Duration();
    
    if (ISO8601FormattedString.startsWith("-"))
    {
      duration.setPositive(false);
      ISO8601FormattedString = ISO8601FormattedString.substring(1);
    }

    if (!ISO8601FormattedString.startsWith("P"))
    {
      throw new ParseException(GHMessages.ISO8601DurationParser_iso8601DurationFormatException2, -1);
    }
    
    if (ISO8601FormattedString.length() == 1)
    {
      throw new ParseException(GHMessages.ISO8601DurationParser_iso8601DurationFormatException3, -1);
    }

    int weekMarker = ISO8601FormattedString.indexOf('W');

    if(weekMarker != -1) {

    	try
    	{
    		StringParser parser = new StringParser(ISO8601FormattedString, "Regular Expression");

    		String week = parser.parseString("([0-9]*)W", 1, 1).getAsStringOrElse("");

    		duration.setWeek(Integer.parseInt(week));
    	}
    	catch (Exception e)
    	{
    		throw new ParseException(GHMessages.ISO8601DurationParser_iso8601DurationFormatException4, weekMarker);
    	}
    }
    else {

      String [] strings = ISO8601FormattedString.split("T");

      if(strings.length == 2) {
        
        parseDate(strings[0], duration);
        parseTime(strings[1], duration);
      }
      else {
        
        if(ISO8601FormattedString.matches("T")) {
        
          parseTime(strings[0], duration);
        }
        else {

          parseDate(strings[0], duration);
        }
      }
    }

    return duration;
  }
  /**
   * The string must follow the format Y,M,D
   * @param dateString : anything prior to the T 
   * @param duration
   */
  private void parseDate(String dateString, Duration duration) throws ParseException {

    char c = ' ';

    try {
      
      StringParser parser = new StringParser(dateString, "Regular Expression");

      c = 'Y';

      if(dateString.indexOf(c) != -1) {
      
        String year = parser.parseString("([0-9]*)" + c, 1, 1).getAsStringOrElse("");
      
        duration.setYear(Integer.parseInt(year.toString()));
      }

      c = 'M';

      if(dateString.indexOf(c) != -1) {
      
        String month = parser.parseString("([0-9]*)" + c, 1, 1).getAsStringOrElse("");
      
        duration.setMonth(Integer.parseInt(month));
      }

      c = 'D';

      if(dateString.indexOf('D') != -1) {
  
        String day = parser.parseString("([0-9]*)" + c, 1, 1).getAsStringOrElse("");
      
        duration.setDay(Integer.parseInt(day));
      }
      
      
    }
    catch (Exception e) {
      
      throw new ParseException(MessageFormat.format(GHMessages.ISO8601DurationParser_iso8601DurationFormatException5, c), 1);
    }

  }
  /**
   * Hours, minutes seconds format. 
   * @param timeString : anything after the T
   * @param duration
   */
  private void parseTime(String timeString, Duration duration) throws ParseException {

    char c = ' ';

    try {

      StringParser parser = new StringParser(timeString, "Regular Expression");
  
      c = 'H';

      if(timeString.indexOf(c) != -1) {

        String hour = parser.parseString("([0-9]*)" + c, 1, 1).getAsStringOrElse("");
      
        duration.setHour(Integer.parseInt(hour));
      }

      c = 'M';

      if(timeString.indexOf(c) != -1) {

        String minute = parser.parseString("([0-9]*)" + c, 1, 1).getAsStringOrElse("");
      
        duration.setMinute(Integer.parseInt(minute));
      }

      c = 'S';

      if(timeString.indexOf(c) != -1) {
        
        BigDecimal second = new BigDecimal(parser.parseString("([0-9.]*)" + c, 1, 1).getAsStringOrElse(""));
      
        duration.setSecond(second.intValue());
        duration.setMilliSec(second.remainder(BigDecimal.ONE).movePointRight(3).intValue());
      }
    }
    catch (Exception e) {
      
      throw new ParseException(MessageFormat.format(GHMessages.ISO8601DurationParser_iso8601DurationFormatException6, c), 1);
    }
  }
  
  /**
   * Returns true if it is a valid ISO 8601 formatted string, false otherwise
   * @param ISO8601FormattedString
   * @return
   */
  public boolean validateISOFormattedString(String ISO8601FormattedString)
  {
    try
    {
      getDuration(ISO8601FormattedString);
      return true;
    }
    catch(ParseException e)
    {
      return false;
    }
  }
}
