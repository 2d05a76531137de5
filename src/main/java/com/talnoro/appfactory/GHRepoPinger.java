/*
 * Runnable that announces an agent by sending one empty PUT to the repository base URL plus
 * "/rest/Agent/Agent/" and the JMX port.
 */
package com.talnoro.appfactory;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class GHRepoPinger implements Runnable {
	
	private final Logger logger = LoggerFactory.getLogger(GHRepoPinger.class.getName());
	private final URL m_url;
	
	public GHRepoPinger(String ghRepoBase, int jmxPort) throws MalformedURLException {
		m_url = new URL(ghRepoBase + "/rest/Agent/Agent/" + jmxPort);
	}

	@Override
	public void run() {
		try {			
			HttpURLConnection connection = (HttpURLConnection) m_url.openConnection();
			connection.setRequestMethod("PUT");
			connection.connect();
			
			int responseCode = connection.getResponseCode();
			// Only 202 counts as success; any other code is logged as a warning, not thrown.
			if (responseCode != 202) {
				logger.log(Level.WARNING, "Unexpected response from RTCP: " + responseCode);
			}
			connection.disconnect();
		} catch (IOException ioe) {
			// I/O failures are logged at INFO and swallowed, so run never passes them on to its
			// caller or scheduler.
			logger.log(Level.INFO, "Error communicating with RTCP: " + ioe.toString());
		}
	}


}
