/*
 * Returns a millisecond reading whose source is chosen once, at class load, from the operating
 * system name.
 */
package com.talnoro.utils;

import java.util.concurrent.TimeUnit;

public class HRTimer
{
	private static boolean s_isWindows = false;

	static{

		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();

		if(osName.startsWith("win") == true){
			s_isWindows = true;
		}
	}

	public static double getMillis()
	{
		if(s_isWindows == true){
			// System.nanoTime has an arbitrary origin, so on Windows only differences between
			// readings mean anything.
			return TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
		}

		return System.currentTimeMillis();
	}
}
