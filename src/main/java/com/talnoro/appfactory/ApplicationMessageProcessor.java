/*
 * Commands an application accepts over HTTP: resume and stop, each taking a request object and
 * returning a response whose status is 0 on success in ApplicationManager.
 */
package com.talnoro.appfactory;

import com.talnoro.appfactory.messages.ResumeApplicationRequest;
import com.talnoro.appfactory.messages.ResumeApplicationResponse;
import com.talnoro.appfactory.messages.StopApplicationRequest;
import com.talnoro.appfactory.messages.StopApplicationResponse;

/**
 * Message processor - this interface represents the "commands" that can be
 * transmitted over HTTP.
 */
public interface ApplicationMessageProcessor {

	public ResumeApplicationResponse resumeApplication(ResumeApplicationRequest req);

	public StopApplicationResponse stopApplication(StopApplicationRequest req);

}
