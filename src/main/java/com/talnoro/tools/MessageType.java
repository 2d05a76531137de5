/*
 * Fixed set of message kinds, each bound to the string sent as a message's first field.
 */
package com.talnoro.tools;

public enum MessageType {
	SYNC("SYNCPROJ"), REFRESH("REFRESH"), STOP("STOP"), SAVE_ALL("SAVEALL"), CLOSING(
			"CLOSING"), APP_STARTED("APPSTARTED"), DIRTY_EDITORS(
			"DIRTY_EDITORS"), CLEAN_EDITORS("CLEAN_EDITORS"), FETCHED_PROJECT(
			"FETCHEDPROJ"), OPEN_MODEL("OPENMODEL"), OPEN_FILE("OPENFILE"), START_NEW_WIZARD("START_NEW_WIZARD"), WIZARD_FINISHED("WIZARD_FINISHED");

	/**
	 * Wire string returned by getCommand; it can differ from the constant's name.
	 */
	private final String command;

	private MessageType(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
