/*
 * Serves one client connection: a reading loop turns each incoming line into a Message and passes
 * it to the CommandProcessor, while write sends messages back as single lines. The connection flag
 * and the socket's closed state together decide isConnected; close clears the flag and releases
 * writer, reader and socket.
 */
package com.talnoro.tools;

import com.google.common.io.Closeables;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketClientMessageExecutor {

	private static final Logger LOGGER = LoggerFactory.getLogger(SocketClientMessageExecutor.class.getName());
	private final Socket socket;
	private final PrintWriter writer;
	private final BufferedReader reader;
	/**
	 * Volatile, so changes made in processMessages or close are visible to other threads calling
	 * isConnected.
	 */
	private volatile boolean isCommunicating;
	private final CommandProcessor commandProcessor;

	public SocketClientMessageExecutor(Socket clientSocket, CommandProcessor commandProcessor) throws IOException {
		this.socket = clientSocket;
		this.commandProcessor = commandProcessor;
		// Autoflush makes each println in write go out immediately.
		this.writer = new PrintWriter(clientSocket.getOutputStream(), true);
		this.reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
		this.isCommunicating = true;
	}

	public void processMessages() {
		String messageString = null;
		try {
			// Blocks until a line arrives; null means the peer ended the stream, which ends the
			// loop and closes the connection.
			messageString = reader.readLine();
			while(messageString != null){
				LOGGER.log(Level.DEBUG, new StringBuilder("SocketClient received msg: ").append(messageString).toString());
				Message message = new Message(messageString);
				executeCommand(message);
				messageString = reader.readLine();
			}
			close();
		} catch (IOException ex) {
			// Only the flag is cleared here, so isConnected reports false.
			this.isCommunicating = false;			
		}
	}
	
	private void executeCommand(Message message){
		try {
			commandProcessor.executeCommandFrom(message);
		} catch (Exception e) {			
			LOGGER.log(Level.ERROR, e, e.getMessage());
		}
	}	

	public void write(Message message){
		writer.println(message.construct());		
	}
	
	public void close() {
		this.isCommunicating = false;
		try {
			Closeables.close(writer, true);
			Closeables.close(reader, true);
			Closeables.close(socket, true);
		} catch (IOException ex) {
			//ignore
		}
	}
	
	public boolean isConnected(){
		if(isCommunicating && !socket.isClosed()){
			return true;
		}
		return false;
	}
}
