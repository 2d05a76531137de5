/*
 * Callback surface with one method per application lifecycle event: started, exited, heartbeat,
 * suspended and message. Each method receives the matching event object, and implementations
 * decide how that event is handled.
 */
package com.talnoro.appfactory;

import com.talnoro.appfactory.messages.ApplicationExitedEvent;
import com.talnoro.appfactory.messages.ApplicationHeartbeatEvent;
import com.talnoro.appfactory.messages.ApplicationMessageEvent;
import com.talnoro.appfactory.messages.ApplicationStartedEvent;
import com.talnoro.appfactory.messages.ApplicationSuspendedEvent;

/**
 * Simple interface that allows event processing for the normal web requests
 */
public interface ApplicationFactoryEventProcessor {
	
	public void applicationStarted(ApplicationStartedEvent ev);
	public void applicationExited(ApplicationExitedEvent ev);
	public void applicationHeartbeat(ApplicationHeartbeatEvent ev);
	public void applicationSuspended(ApplicationSuspendedEvent ev);
	public void applicationMessage(ApplicationMessageEvent ev);
}
