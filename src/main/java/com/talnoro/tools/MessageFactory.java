/*
 * Builds outgoing messages whose first element is the wire string of a MessageType, followed by
 * that type's fields in a fixed order, ready for construct to join with the delimiter.
 */
package com.talnoro.tools;

/**
 * Factory class used to create messages dependant on the message type.
 */
public class MessageFactory {

	public static Message createDirtyMessage() {
		return new Message(new String[] { MessageType.DIRTY_EDITORS.getCommand() });
	}

	public static Message createCleanMessage() {
		return new Message(new String[] { MessageType.CLEAN_EDITORS.getCommand() });
	}

	public static Message createStopMessage() {
		return new Message(new String[] { MessageType.STOP.getCommand() });
	}

	/**
	 * Fields are the project name, then the project path, so construct gives SYNCPROJ|name|path.
	 */
	public static Message createSyncProjectMessage(String projectName,
			String projectPath) {
		return new Message(new String[] { MessageType.SYNC.getCommand(), projectName,
				projectPath });
	}

	public static Message createOpenModelMessage(String projectName,
			String projectPath, String modelRelativePath) {
		return new Message(new String[] { MessageType.OPEN_MODEL.getCommand(), projectName,
				projectPath, modelRelativePath });
	}

	public static Message createRefreshMessage() {
		return new Message(new String[] { MessageType.REFRESH.getCommand() });
	}

	public static Message createSaveAllMessage() {
		return new Message(new String[] { MessageType.SAVE_ALL.getCommand() });
	}

	public static Message createClosingMessage() {
		return new Message(new String[] { MessageType.CLOSING.getCommand() });
	}

	public static Message createAppStartedMessage() {
		return new Message(new String[] { MessageType.APP_STARTED.getCommand() });
	}

	/**
	 * Cancel and completion share WIZARD_FINISHED with the callback id, a cancelled flag ("true"
	 * here), then the created file name, left empty on cancel.
	 */
	public static Message createNewWizardCancelledMessage(String callbackId) {
		return new Message(new String[] { MessageType.WIZARD_FINISHED.getCommand(), callbackId, Boolean.TRUE.toString(), "" });
	}
	
	/**
	 * With id "w1" and file "a.x", construct gives WIZARD_FINISHED|w1|false|a.x.
	 */
	public static Message createNewWizardCompletedMessage(String callbackId, String createdFileName) {
		return new Message(new String[] { MessageType.WIZARD_FINISHED.getCommand(), callbackId, Boolean.FALSE.toString(), createdFileName });
	}
	
	/**
	 * Same two fields as the sync message, sent under the FETCHEDPROJ command.
	 */
	public static Message createFetchedProjectMessage(String projectName, String projectPath) {
		return new Message(new String[] { MessageType.FETCHED_PROJECT.getCommand(), projectName, projectPath });
	}
}
