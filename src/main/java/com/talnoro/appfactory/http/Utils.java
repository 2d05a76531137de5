package com.talnoro.appfactory.http;

import com.talnoro.webserver.URLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Utils{
	
	/**
	 * Will return an empty string when passed string[0].
	 * Null elements in the array are not supported.
	 */
	public static String serialiseStringArray(String[] array) {
		StringBuilder builder = new StringBuilder();
		
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			
			if (s.length() == 0) {
				builder.append("\\E");
			} else {
				s = s.replace("\\", "\\\\");
				s = s.replace(";","\\;");
	
				builder.append(s);
			}
			if (i != array.length - 1) {
				builder.append(";");
			}
		}
		return builder.toString();
	};
	
	public static String[] deserialiseStringArray(String strArray) {
		if ("".equals(strArray)) {return new String[0];}
		String[] splitString = strArray.split(";");
		
		StringBuilder currentString = new StringBuilder();
		List<String> newArray = new ArrayList<String>();
		
		for (String s : splitString) {
			if (endsWithOddBackslashes(s)) {
				currentString.append(s.substring(0, s.length() - 1));
				currentString.append(";"); // re add the removed ;
			}
			else {
				if(!"\\E".equals(s)){currentString.append(s);}
				
				newArray.add(currentString.toString().replace("\\\\", "\\"));

				currentString = new StringBuilder();
			}
		}
		
		//if we have something in currentString after looping over all elements then the last
		//element ended with an escaped separator and has not been added yet.
		if(currentString.length() != 0){
			newArray.add(currentString.toString().replace("\\\\", "\\"));
		}
		
		return newArray.toArray(new String[newArray.size()]);
	};
	
	private static boolean endsWithOddBackslashes(String s) {
		int count = 0;
		for (int i = s.length() - 1; i >= 0 && s.charAt(i) == '\\'; i--) {
			count++;
		}
		return count % 2 == 1;
	}
	
	static String getParameterString(Map<String, String> params, String key) {
		String val = params.get(key);
		if (val != null) {
			val = URLUtils.unescapeURL(val);
		}
		return val;
	}
	
	static Integer getParameterInteger(Map<String, String> params, String key) {
		String strVal = getParameterString(params, key);
		if (strVal != null) {
			return Integer.parseInt(strVal);
		}
		return null;
	}
	
	static String[] getParameterArray(Map<String, String> params, String key) {
		String val = getParameterString(params, key);
		
		if(val != null){
			return deserialiseStringArray(val);
		}
		
		return null;
	}
}
