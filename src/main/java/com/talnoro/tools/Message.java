package com.talnoro.tools;

public class Message {

	private static final String DELIMITER = "|";
	private String message;
	private String[] arguments;

	/**
	 * Use me to send messages from the application to the environment
	 */
	public Message(final String[] messageArgsInput) {
		this.arguments = messageArgsInput;
	}

	/**
	 * Use me to read messages from the environment into the application.
	 */
	public Message(String messageInput) {
		this.message = messageInput;
	}

	/**
	 * Splits the received message on the delimiter.
	 */
	public String[] parse() {
		if(message == null) {
			return new String[]{""};
		}
		// -1 keeps a trailing empty argument, such as the file name of a cancelled wizard.
		return message.split("\\|", -1);
	}

	/**
	 * Constructing is to be used producing messages intended for the
	 * environment.
	 */
	public String construct() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < arguments.length; i++) {
			String arg = arguments[i];
			buffer.append(arg);
			if(!isLastArgument(i)) {
				buffer.append(DELIMITER);
			}
		}
		return buffer.toString();
	}

	private boolean isLastArgument(int i) {
		if(i == arguments.length - 1) {
			return true;
		}
		return false;
	}
}
