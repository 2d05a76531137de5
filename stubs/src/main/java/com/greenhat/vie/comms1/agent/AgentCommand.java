/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: the base of the commands meant for an agent.
 */
package com.greenhat.vie.comms1.agent;

public abstract class AgentCommand extends Command {
}
