/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Polls a URL of the control server for model objects.
 */
package com.greenhat.vie.comms1.util;

import com.greenhat.vie.comms.util.InvalidObjectException;
import com.greenhat.vie.comms.util.ObjectCommunicatorImpl;
import com.greenhat.vie.comms.util.ObjectPoller;

import java.util.concurrent.TimeUnit;

import org.eclipse.emf.ecore.EObject;

public class EMFObjectPoller extends ObjectPoller<EObject> {

	private final EMFSerialisationHelper helper = new EMFSerialisationHelper();

	public EMFObjectPoller(String url, long delay, TimeUnit unit, ObjectCommunicatorImpl.SecurityToken token, Callback<EObject> callback) {
		super(url, delay, unit, token, callback);
	}

	@Override
	protected EObject read(String reply) throws InvalidObjectException {
		return helper.getFromXML(reply);
	}
}
