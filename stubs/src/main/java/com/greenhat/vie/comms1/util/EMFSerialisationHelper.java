/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Turns model objects into text and back. The stand-in's format, on the wire and in a project's metadata file, is
 * the JSON of ModelObject: getFromXML reads what serialise writes.
 */
package com.greenhat.vie.comms1.util;

import com.greenhat.vie.comms.util.InvalidObjectException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import org.eclipse.emf.ecore.EObject;

public class EMFSerialisationHelper {

	private final ObjectMapper mapper = new ObjectMapper();

	public EObject getFromXML(String text) throws InvalidObjectException {
		try {
			return mapper.readValue(text, ModelObject.class);
		} catch (JsonProcessingException e) {
			throw new InvalidObjectException("Not a model object: " + e.getOriginalMessage(), 0, e);
		}
	}

	public byte[] serialise(EObject object) {
		try {
			return mapper.writeValueAsString(object).getBytes(StandardCharsets.UTF_8);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
