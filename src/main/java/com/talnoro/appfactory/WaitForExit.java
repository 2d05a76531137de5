/*
 * Watches one launched child process on its own thread. It routes the process's stdout, and its
 * stderr unless that was redirected, line by line into the application log. It then waits for exit
 * and notifies the ApplicationFactory, plus the controller when the event URL is HTTP. Construct
 * it, then call start(); run() blocks until the process ends. However run ends, resetInUse is
 * called on the App.
 */
package com.talnoro.appfactory;

import com.talnoro.appfactory.http.HTTPEventAPI;
import com.talnoro.appfactory.messages.ApplicationExitedEvent;
import com.talnoro.utils.StreamGobbler;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;

/**
 * Simple utility that just waits for the process to exit, logging its output.
 * If waiting is interrupted the process is destroyed, otherwise the exit is
 * reported back to the controlling application.
 */
class WaitForExit implements Runnable {
	final static Logger LOGGER = LoggerFactory.getLogger(WaitForExit.class.getName());
	private final ApplicationFactory applicationFactory;
	private final Process process;
	private final int processId;
	private final String eventURL;
	private final App application;
	final String logPrefix;
	final StreamGobbler.Callback ioStreamCallback;
	private final Logger applicationLogger = LoggerFactory.getLogger("ApplicationOutput");
	private final boolean stderrRedirected;
	
	public WaitForExit(ApplicationFactory applicationFactory,
			App application, 
			Process process,
			int processId,
			String eventURL, 
			StreamGobbler.Callback ioStreamCallback, boolean stderrRedirected) {
		this.applicationFactory = applicationFactory;
		this.process = process;
		this.processId = processId;
		this.eventURL = eventURL;
		this.application = application;
		this.ioStreamCallback = ioStreamCallback;
		this.stderrRedirected = stderrRedirected;
		// Prefix such as "name (1234):" is computed once and put before every output line and the
		// exit message.
		this.logPrefix = getLogPrefix(application,processId);
	}

	public static String getLogPrefix(App app,int pid) {
		return String.format("%s (%s):", app.getName(), pid);
	}

	/**
	 * The main method to run.
	 */
	@Override
	public void run() {
		try {
			// Both streams are handed to StreamGobbler before waitFor; stdout lines log at INFO
			// and stderr at WARNING, with stderr skipped when the caller redirected it.
			StreamGobbler.follow(String.format("process-%s-stdout", processId), process.getInputStream(), new MyCallBack(Level.INFO), "UTF-8");
			if (!stderrRedirected) {
				StreamGobbler.follow(String.format("process-%s-stderr", processId), process.getErrorStream(), new MyCallBack(Level.WARNING), "UTF-8");
			}
			
			int exitCode = process.waitFor();
			// The factory is told of the exit before logging or the HTTP event, so a failed
			// controller notification never hides the exit locally.
			applicationFactory.notifyApplicationExited(processId, exitCode);
			LOGGER.log(exitCode == 0 ? Level.INFO : Level.WARNING, MessageFormat.format("{0} has exited, code: {1}", logPrefix, exitCode));
		    // StringUtils.startsWith returns false for null, so a null or non-HTTP event URL
		    // simply skips the controller notification.
		    if (StringUtils.startsWith(eventURL,"http:")) {
		        try {
		            HTTPEventAPI controllerAPI = new HTTPEventAPI(eventURL);
		            controllerAPI.fireApplicationExited(new ApplicationExitedEvent(processId, exitCode));
		            
		        } catch (APIException ex) {
		        	LOGGER.log(Level.ERROR, ex, ex.toString());
		        }
		    }			
		} catch (InterruptedException e) {
			// Restores the interrupt flag cleared by the exception, then kills the child; no exit
			// is reported to anyone in this case.
			Thread.currentThread().interrupt();
			// something has happened that is preventing us from waiting, destroy the process...
			process.destroy();
		} finally {
			// In finally so the App is released on a normal exit, an interruption or a runtime
			// failure.
			this.application.resetInUse();
		}
	}
	
	private final class MyCallBack implements StreamGobbler.Callback {

		private final Level level;
		/**
		 * Set after the first callback failure so only one error is logged per stream; later
		 * failures are dropped silently.
		 */
		boolean alreadyLogged = false;
		
		private MyCallBack(Level level) {
			this.level = level;
		}

		@Override
		public void onLine(String line, boolean discardedEOL) {
			
			line = String.format("%s %s", logPrefix, line);
			applicationLogger.log(level,line);
			if (ioStreamCallback != null) {
				try {
					// The external callback receives the prefixed line, and its failures never
					// stop later lines from being logged.
					ioStreamCallback.onLine(line, discardedEOL);
				}
				catch (Throwable t) {
					
					if (!alreadyLogged) {
						LOGGER.log(Level.ERROR, t, "Error from stream callback processing stream line");
						alreadyLogged = true; ///don't fill the logs !
					}
					
				}
			}
			
		}
	}

	public void start() {
		// Thread name such as process-1234-wait matches the stdout and stderr follower names for
		// the same process.
		new Thread(this, String.format("process-%s-wait", processId)).start();
	}


}
