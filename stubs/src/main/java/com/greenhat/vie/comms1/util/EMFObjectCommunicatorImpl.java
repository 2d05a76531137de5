/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Posts a model object over HTTP and reads the model object that the server answers.
 */
package com.greenhat.vie.comms1.util;

import com.greenhat.vie.comms.util.InvalidObjectException;
import com.greenhat.vie.comms.util.ObjectCommunicatorImpl;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

public class EMFObjectCommunicatorImpl extends ObjectCommunicatorImpl implements EMFObjectCommunicator {

	private final EMFSerialisationHelper helper = new EMFSerialisationHelper();

	public EMFObjectCommunicatorImpl(String url, SecurityToken token) {
		super(url, token);
	}

	@Override
	public EObject post(EObject object) throws IOException, InvalidObjectException {
		String reply = send("POST", helper.serialise(object));
		return reply == null ? null : helper.getFromXML(reply);
	}
}
