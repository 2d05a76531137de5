package com.talnoro.utils.datetime;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;

import java.text.Format;

/**
 * Defines a date and time format that UIs should use for user presentation of data.
 * This is to ensure consistency across the application.
 *
 */
public class UiDateTimeFormatterSettings {
	
	/**
	 * Shared instance
	 */
	private static final UiDateTimeFormatterSettings INSTANCE = new UiDateTimeFormatterSettings();

	/** ICU thread local */
    private final ThreadLocal<Format> dateTimeMsFormat = new ThreadLocal<Format>() {

		@Override
		protected Format initialValue() {
			return DateFormat.getPatternInstance(DATE_TIME_MILLISECOND_SKELETON);
		}
		
	};
	
	/** pattern skeleton for the date-time format with milliseconds **/
	private static final String DATE_TIME_MILLISECOND_SKELETON = "ddMMyyyyjmmsSSS";
	
	
	public static UiDateTimeFormatterSettings getInstance(){
		return INSTANCE;
	}
	
	
	public Format getDateFormat(int style) {
		return DateFormat.getDateInstance(style);
	}
	
	public Format getTimeFormat(int style) {
		return DateFormat.getTimeInstance(style);
	}
	
	public Format getDateTimeFormat(int style){
		return DateFormat.getDateTimeInstance(style, style);
	}
	

	public Format getDateTimeMillisecondFormat(){
       return dateTimeMsFormat.get();
	}
	

	// Utility methods to convert ICU formats to the java native SimpleDateFormat

	public java.text.DateFormat getJSEDateFormat(int style) {
		SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateInstance(style);
		String pattern = sdf.toLocalizedPattern();
		return new java.text.SimpleDateFormat(pattern);
	}

	public java.text.DateFormat getJSEDateTimeFormat(int style) {
		SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance(style, style);
		String pattern = sdf.toLocalizedPattern();
		return new java.text.SimpleDateFormat(pattern);
	}


}
