/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * The base of the stand-in's model objects: EMF objects whose features are plain fields. They travel as JSON, each
 * object naming its class in "@class", e.g. {"@class":"com.greenhat.vie.comms1.agent.CreateNewInstance",
 * "instanceName":"extra"}.
 */
package com.greenhat.vie.comms1.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
		isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties({"eFlags", "eStorage"})
public abstract class ModelObject extends MinimalEObjectImpl {
}
