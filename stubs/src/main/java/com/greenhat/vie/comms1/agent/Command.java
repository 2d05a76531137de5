/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: the base of the server's commands.
 */
package com.greenhat.vie.comms1.agent;

import com.greenhat.vie.comms1.util.ModelObject;

public abstract class Command extends ModelObject {
}
