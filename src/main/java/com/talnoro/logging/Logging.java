/*
 * Static log dispatcher. Each message is tagged with a role string and is passed to every
 * registered listener, but only when that role is in the role table and set to true. The four
 * built-in roles start enabled. enableRole can switch a role on or off, or add a new one. The
 * listener list and the role table are static, so every caller in the process shares them.
 */
package com.talnoro.logging;

import com.talnoro.common.nls.GHMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Logging {
	private static ArrayList<LoggerListener>	m_logListeners= new ArrayList<LoggerListener>();
	private static final HashMap<String, Boolean>			m_roles = new HashMap<String, Boolean>();

	public final static String	DEBUG = "debugRole"; //$NON-NLS-N$
	public final static String	INFO = "infoRole"; //$NON-NLS-N$
	public final static String	WARN = "warnRole"; //$NON-NLS-N$
	public final static String	ERROR = "errorRole"; //$NON-NLS-N$

	static {
		m_roles.put(DEBUG, Boolean.TRUE);
		m_roles.put(INFO, Boolean.TRUE);
		m_roles.put(WARN, Boolean.TRUE);
		m_roles.put(ERROR, Boolean.TRUE);
	}
	/**
	* Register a logger listener
	* @param logObj
	* @return false if the listener is already registered
	*/
    public static boolean registerLoggerListener(LoggerListener logObj) 
	{
		Iterator<LoggerListener> iter = m_logListeners.iterator();
		boolean foundLog = false;
		// Stops at the first identity match. Because it compares with == rather than equals, two
		// distinct but equal listeners both get registered.
		while (iter.hasNext() && !foundLog)
		{	
			LoggerListener target = iter.next();
			foundLog = (target == logObj);
		}

		if (foundLog)
		{
			// WARN is always present in the table, so this check never throws.
			if (isRoleEnabled(WARN))
			{
				logWarn("Logging.registerLoggerListsner Log is already registered"); //$NON-NLS-N
			}
			return false;
		}
		else
			m_logListeners.add(logObj);
		return true;
	}
    

	/**
	 * An unknown role throws here, whereas log silently drops messages for it.
	 */
	public static boolean isRoleEnabled(String role) throws IllegalArgumentException {
		Boolean result = m_roles.get(role);
		if (result == null)
			throw new IllegalArgumentException(GHMessages.Logging_invalidRoleSpecifiedException + role);
		else
			return result.booleanValue();
	}
	
	public static void enableRole(String role, boolean enabled) {
		// Any string can become a role here. Once added, log and isRoleEnabled accept it.
		m_roles.put(role, new Boolean(enabled));
	}

	public static void log(String role, String msg) {
		Boolean enabled = m_roles.get(role);
		// A role that was never put in the table is ignored, with no error.
		if (enabled == null)
			return;
		if (enabled.booleanValue() == false)
			return;
		
		// Listeners are called in registration order, on the caller's thread.
		for (int pos = 0; pos < m_logListeners.size(); ++ pos) {
			m_logListeners.get(pos).onLogMsg(role, msg);
		}
	}

	public static void logDebug(String msg) 
	{
		log(DEBUG, msg); //$NON-NLS-N$
	}

	public static void logInfo(String msg)
	{
		log(INFO, msg); //$NON-NLS-N$
	}

	public static void logWarn(String msg)
	{
		log(WARN, msg); //$NON-NLS-N$
	}

	public static void logError(String msg)
	{
		log(ERROR, msg); //$NON-NLS-N$       
	}
}
