/*
 * Runs inside a launched application and links it to its controller. The constructor starts a
 * small HTTP server whose POST processor routes resume and stop commands back into this object.
 * start() reports the application's callback URL to the controller and then sends periodic
 * heartbeats. One single-thread scheduler is shared by the heartbeat and by deferred stop
 * requests, so these tasks never run at the same time. A failed outgoing event is never thrown; it
 * is reported to the Application through failedToSendEvent. Call start() after construction, and
 * call stop() to end both the heartbeat and the server.
 */
package com.talnoro.appfactory;

import com.talnoro.appfactory.http.HTTPApplicationPOSTProcessor;
import com.talnoro.appfactory.http.HTTPEventAPI;
import com.talnoro.appfactory.messages.ApplicationHeartbeatEvent;
import com.talnoro.appfactory.messages.ApplicationMessageEvent;
import com.talnoro.appfactory.messages.ApplicationStartedEvent;
import com.talnoro.appfactory.messages.ApplicationSuspendedEvent;
import com.talnoro.appfactory.messages.ResumeApplicationRequest;
import com.talnoro.appfactory.messages.ResumeApplicationResponse;
import com.talnoro.appfactory.messages.StopApplicationRequest;
import com.talnoro.appfactory.messages.StopApplicationResponse;
import com.talnoro.webserver.ClientConnection;
import com.talnoro.webserver.ClientConnectionFactory;
import com.talnoro.webserver.DefaultClientConnection;
import com.talnoro.webserver.SimpleHttpServer;
import com.palominolabs.http.url.UrlBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A class which launches the control webserver and listens for events coming into the
 * main process.
 *
 *  The basic design is:
 *  A socket is opened for listening, in a runnable.  This socket is intended to be used for
 *  event publish while the app is running.  This class also sends started, heartbeat,
 *  message and suspended events to the controller.
 */
public class ApplicationManager implements ClientConnectionFactory, ApplicationMessageProcessor {
	/** The process ID for this application
	 */
	private final int m_processId;

	/** The http event API wrapper for controller notifications
	 */
	private final HTTPEventAPI m_controllerAPI;

	/** Application management object
	 */
	private final Application m_application;

	/** The location to which we've bound locally for POST'ed messages
	 */
	private final URL m_myURL;

	/** Simple server to handle POSTs */
	private final SimpleHttpServer m_server;

	/** Simple scheduler used for supervising events.
	 */
	private final ScheduledThreadPoolExecutor m_scheduler;
	
	/** The request processor used by the web server */
	private final List<HTTPApplicationPOSTProcessor> m_processor;

	public ApplicationManager(int processId,
			Application application,
			int port,
			String bindAddress,
			String masterCommURL) throws IOException, URISyntaxException {

		m_processId = processId;
		m_application = application;
		
		m_scheduler = new ScheduledThreadPoolExecutor(1);
		m_server = new SimpleHttpServer(bindAddress, port, this);
		// The server is started before the URL is built: the port returned by start() replaces the
		// argument and is the port advertised in m_myURL.
		port = m_server.start();
		boolean constructed = false;
		try {
			// With no bind address, the local host name is used only for the advertised URL; the
			// server itself was already created with null.
			if (bindAddress == null) {
				bindAddress = InetAddress.getLocalHost().getHostName();
			}
			
			m_myURL = new URL(UrlBuilder.forHost("http", bindAddress, port).toUrlString());
			m_processor = new ArrayList<HTTPApplicationPOSTProcessor>();
			// This single processor instance is shared by every connection that createConnection
			// creates.
			m_processor.add(new HTTPApplicationPOSTProcessor(this, m_myURL));
			
			m_controllerAPI = new HTTPEventAPI(masterCommURL);
			constructed = true;
		} finally {
			if (!constructed) {
				m_scheduler.shutdownNow();
				m_server.stop();
			}
		}
	}

	/** Informs the test client that the application has started
	 */
	public void start() {
		try {
			m_controllerAPI.fireApplicationStarted(new ApplicationStartedEvent(m_processId, m_myURL.toExternalForm()));
			// Heartbeats are scheduled only after the started event has been sent. If that send
			// throws, the outer catch skips scheduling entirely. The first beat is sent
			// immediately, then one every 30 seconds.
			m_scheduler.scheduleAtFixedRate(new Runnable() {
				// Built once and resent unchanged on every beat.
				ApplicationHeartbeatEvent heartbeatEvent = new ApplicationHeartbeatEvent(m_processId);

				@Override
				public void run() {
					// Catching here keeps the periodic task alive, because an exception escaping
					// run would suppress all later executions of a fixed-rate task.
					try {
						m_controllerAPI.fireApplicationHeartbeat(heartbeatEvent);
					} catch (APIException e) {
						m_application.failedToSendEvent();
					}
				}
			}, 0, 30, TimeUnit.SECONDS);
		} catch (APIException e) {
			m_application.failedToSendEvent();
		}
	}

	/**
	 * Send a message to any listeners
	 */
	public void sendMessage(String p_message, int p_level) {
		try {
			m_controllerAPI.fireApplicationMessage(new ApplicationMessageEvent(m_processId, m_myURL.toExternalForm(), p_message, p_level));
		} catch (APIException e) {
			m_application.failedToSendEvent();
		}
	}
	
	/**
	 * Notify that execution has been suspended
	 */
	public void notifyExecutionSuspended() {
		try {
			m_controllerAPI.fireApplicationSuspended(new ApplicationSuspendedEvent(m_processId));
		} catch (APIException e) {
			m_application.failedToSendEvent();
		}
	}
	
	public synchronized void stop() {
		// shutdownNow cancels the heartbeat and any stop task that has not yet run, before the
		// server is stopped.
		m_scheduler.shutdownNow();
		m_server.stop();
	}

	@Override
	public ResumeApplicationResponse resumeApplication(ResumeApplicationRequest req) {
		int status = 0;
		// Status is 1 when the application reports it did not resume, and 0 otherwise.
		if (!m_application.resumeApplication()) {
			status = 1;
		}
		return new ResumeApplicationResponse(status);
	}

	@Override
	public StopApplicationResponse stopApplication(StopApplicationRequest req) {
		// Status is always 0 because the response is built before the stop actually runs. The stop
		// is queued on the scheduler thread with zero delay so this HTTP reply can go out first.
		int status = 0;
		// execute this in another thread so that we send the response
		m_scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				m_application.stopApplication();
			}			
		}, 0, TimeUnit.SECONDS);
		return new StopApplicationResponse(status);
	}
	
	@Override
	public ClientConnection createConnection(Socket socket) {
		// Each accepted socket gets its own connection object, and all of them share m_processor.
		return new DefaultClientConnection(socket, m_processor);
	}

}
