package com.talnoro.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SocketClientMessageExecutorTest {

	/** Records each command it runs, its ID first, and accepts only the given number of arguments. */
	private static class Recording implements Command {
		private final int argCount;
		private final BlockingQueue<List<String>> runs;

		Recording(int argCount, BlockingQueue<List<String>> runs) {
			this.argCount = argCount;
			this.runs = runs;
		}

		@Override
		public void execute(String cmdID, String[] args) {
			List<String> run = new ArrayList<>(List.of(args));
			run.add(0, cmdID);
			runs.add(run);
		}

		@Override
		public void validateArguments(String[] args) {
			if (args.length != argCount) {
				throw new IllegalArgumentException("expected " + argCount + " arguments");
			}
		}
	}

	private final BlockingQueue<List<String>> runs = new LinkedBlockingQueue<>();
	private SocketClientMessageExecutor server;
	private SocketClientMessageExecutor client;

	private static SocketClientMessageExecutor listen(Socket socket, CommandProcessor processor) throws IOException {
		SocketClientMessageExecutor executor = new SocketClientMessageExecutor(socket, processor);
		Thread reader = new Thread(executor::processMessages);
		reader.setDaemon(true);
		reader.start();
		return executor;
	}

	@BeforeEach
	void connect() throws IOException {
		CommandProcessor serverCommands = new CommandProcessor(new HashMap<>());
		serverCommands.addCommand(MessageType.OPEN_MODEL.getCommand(), new Recording(3, runs));
		serverCommands.addCommand(MessageType.WIZARD_FINISHED.getCommand(), new Recording(3, runs));
		serverCommands.addCommand(MessageType.SYNC.getCommand(), new Recording(2, runs) {
			@Override
			public void execute(String cmdID, String[] args) {
				server.write(MessageFactory.createFetchedProjectMessage(args[0], args[1]));
			}
		});
		CommandProcessor clientCommands = new CommandProcessor(new HashMap<>());
		clientCommands.addCommand(MessageType.FETCHED_PROJECT.getCommand(), new Recording(2, runs));
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Socket clientSocket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
			server = listen(listener.accept(), serverCommands);
			client = listen(clientSocket, clientCommands);
		}
	}

	@AfterEach
	void close() {
		client.close();
		server.close();
	}

	@Test
	void aCommandSentByTheClientIsAnsweredByTheServer() throws Exception {
		client.write(MessageFactory.createSyncProjectMessage("demo", "projects/demo"));
		assertEquals(List.of("FETCHEDPROJ", "demo", "projects/demo"), runs.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void anUnknownCommandOrBadArgumentsAreSkippedAndAnEmptyLastArgumentArrives() throws Exception {
		client.write(new Message(new String[] { "NOPE", "x" }));
		client.write(new Message(new String[] { MessageType.OPEN_MODEL.getCommand(), "demo" }));
		client.write(MessageFactory.createNewWizardCancelledMessage("cb1"));
		assertEquals(List.of("WIZARD_FINISHED", "cb1", "true", ""), runs.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void theServerIsNoLongerConnectedOnceTheClientHasClosed() throws Exception {
		client.close();
		for (int i = 0; i < 50 && server.isConnected(); i++) {
			Thread.sleep(100);
		}
		assertFalse(server.isConnected());
	}
}
