/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Posts a model object to one URL of the control server.
 */
package com.greenhat.vie.comms1.util;

import com.greenhat.vie.comms.util.InvalidObjectException;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

public interface EMFObjectCommunicator {

	/** @return the object that the server answers, or null when it answers nothing */
	EObject post(EObject object) throws IOException, InvalidObjectException;
}
