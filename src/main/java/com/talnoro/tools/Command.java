/*
 * Contract for a handler that validates, then runs, one received command.
 */
package com.talnoro.tools;

public interface Command {

	public void execute(String cmdID, String[] args) throws Exception;

	public void validateArguments(String[] args) throws IllegalArgumentException;
}
